/*
 * Reads a text asset line by line and takes the text that starts two characters after the first
 * '=' on each line. It splits that text on spaces into integers, which fill Rows four at a time as
 * source x, y, width and height. The column counter is a field, so a group of four can cross a
 * line break and carry over into later load calls. An I/O error is printed, and the rows read so
 * far are kept.
 */
package com.torlarel.fluffysushi;

import android.content.Context;

import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class RowTable {
    private int column = 0;
    private Array<Row> rows = new Array<>();

    public class Row{
        int srcX = 0;
        int srcY = 0;
        int srcWidth = 0;
        int srcHeight = 0;

        /**
         * Column 0 sets x, 1 sets y, 2 sets width and 3 sets height; any other column is ignored.
         */
        public void set(int column, int num){
            if(column == 0) srcX = num;
            if(column == 1) srcY = num;
            if(column == 2) srcWidth = num;
            if(column == 3) srcHeight = num;
        }
    }
    public int size(){
        return rows.size;
    }

    public Row get(int index){
        return rows.get(index);
    }

    public void load(Context context, String filepath) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filepath), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The added space ends the last number on the line, so parseRow parses it too.
                line += " ";
                for (int i = 0; i < line.length(); i++){

                    // values start two characters after the '='
                    if (line.charAt(i) == '='){
                        // This skips the '=' and the character after it. In "a= 1 2", parsing
                        // starts at the '1'.
                        i+= 2;
                        parseRow(i, line.length(), line);
                        break;
                    }

                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each space ends a number that runs from numStart up to that space. For example, "1 2 3 4 "
     * fills one Row as 1, 2, 3, 4. Two spaces in a row give an empty substring, and parseInt then
     * throws NumberFormatException, which load does not catch.
     */
    private void parseRow(int j, int size, String line) {
        int numStart = j;
        for (int k = j; k < size; k++){
            if(line.charAt(k) == ' ') {
                // A new Row is started only at column 0, so later columns always fill the newest
                // Row.
                if(column == 0) rows.add(new Row());
                rows.get(rows.size-1).set(column, Integer.parseInt(line.substring(numStart, k)));
                column++;
                if (column > 3) {
                    column = 0;
                }
                numStart = k+1;
            }
        }
    }
}
