package com.caldetec.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads comma-separated records one at a time. A field in double quotes may hold commas.
 */
public class CsvReader {
    private final BufferedReader reader;
    private List<String> headers = new ArrayList<>();
    private List<String> values = new ArrayList<>();

    public CsvReader(Reader reader) {
        this.reader = new BufferedReader(reader);
    }

    /**
     * Same as readRecord; the values are just not used.
     */
    public boolean skipRecord() throws IOException {
        return readRecord();
    }

    /**
     * Reads the next record as the column names for get(String).
     */
    public boolean readHeaders() throws IOException {
        boolean read = readRecord();
        // Takes the list itself. This holds only because readRecord makes a new list each time
        // instead of clearing the old one.
        headers = values;
        return read;
    }

    /**
     * Reads the next record; false at the end of the input.
     */
    public boolean readRecord() throws IOException {
        values = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '"') {
                // Each quote toggles, so a doubled quote inside a quoted field yields no quote
                // character: "a""b" reads as ab. A newline inside quotes stays in the field, so
                // one record can span lines.
                quoted = !quoted;
            } else if (quoted) {
                field.append((char) c);
            } else if (c == ',') {
                values.add(field.toString());
                field.setLength(0);
            } else if (c == '\n') {
                break;
            } else if (c != '\r') {
                // \r is dropped only outside quotes, so CRLF line ends read like LF.
                field.append((char) c);
            }
        }
        // False only when the input ends with nothing read. A last line without a newline still
        // counts, and an empty line gives one empty value.
        if (c == -1 && values.isEmpty() && field.length() == 0) {
            return false;
        }
        values.add(field.toString());
        return true;
    }

    /**
     * The current record's value in the named column, or "" if there is none.
     */
    public String get(String headerName) {
        int index = headers.indexOf(headerName);
        // A missing column, or a record shorter than the headers, gives "".
        return index >= 0 && index < values.size() ? values.get(index) : "";
    }
}
