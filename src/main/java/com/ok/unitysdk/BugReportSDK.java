package com.ok.unitysdk;

/**
 * Base of bug-report bridges; HttpLog hands failed requests to every registered one.
 */
public class BugReportSDK extends ISDK {
    /**
     * This does nothing here. A bridge overrides it to forward the exception.
     */
    public void reportException(Exception e) {
    }
}
