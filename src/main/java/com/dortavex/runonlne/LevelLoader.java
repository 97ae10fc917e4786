package com.dortavex.runonlne;

import java.io.InputStream;

/**
 * Reads a level design from a text resource: one line a row, one digit a cell. Rows and cells
 * that the file lacks stay 0.
 */
public final class LevelLoader {

    public final int[][] load(String path, int cols, int rows) {
        int[][] data = new int[rows][cols];
        try {
            // A missing resource gives null. Reading it then throws, and the catch returns the
            // all-zero grid.
            InputStream in = getClass().getResourceAsStream(path);
            int row = 0;
            int col = 0;
            int c;
            while ((c = in.read()) != -1 && row < rows) {
                if (c == '\n') {
                    row++;
                    col = 0;
                } else if (c >= '0' && c <= '9' && col < cols) {
                    data[row][col++] = c - '0';
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
