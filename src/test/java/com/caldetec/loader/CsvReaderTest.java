/*
 * Checks that the CSV reader can skip a title row, take the next row as headers and then return
 * each field of a data row by its header name, including a quoted field that holds commas.
 */
package com.caldetec.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class CsvReaderTest {
    @Test
    public void readsQuestColumnsByHeaderWithQuotedCommas() throws IOException {
        // The title row ends in empty fields, records end in CRLF, and the fourth field is quoted
        // so its commas stay inside one value.
        String csv = "Daily quests,,,,\r\n"
                + "任务标题,任务描述（英文）,任务参数,奖励参数,GO按钮事件\r\n"
                + "Winner,Pass [0] levels,3,\"100,2,1\",1\r\n";
        CsvReader reader = new CsvReader(new StringReader(csv));
        reader.skipRecord();
        reader.readHeaders();

        assertTrue(reader.readRecord());
        assertEquals("Winner", reader.get("任务标题"));
        assertEquals("Pass [0] levels", reader.get("任务描述（英文）"));
        assertEquals("3", reader.get("任务参数"));
        assertEquals("100,2,1", reader.get("奖励参数"));
        assertEquals("1", reader.get("GO按钮事件"));
        // Only one data record follows the headers, so a second read reports the end.
        assertFalse(reader.readRecord());
    }
}
