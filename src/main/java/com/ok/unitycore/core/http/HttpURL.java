package com.ok.unitycore.core.http;

import java.net.URI;

/**
 * Host and port of a url; the port is the scheme's default when the url names none.
 */
public class HttpURL {
    private String mHost = "";
    private int mPort = -1;

    public void parse(String url) {
        try {
            URI uri = new URI(url);
            // getHost is null when the url has no host, so mHost can become null.
            mHost = uri.getHost();
            mPort = uri.getPort();
            if (mPort == -1) {
                // Only https maps to 443. Any other scheme, or no scheme, gets 80.
                mPort = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            }
        } catch (Exception e) {
            // An unparsable url leaves no host and port -1.
        }
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }
}
