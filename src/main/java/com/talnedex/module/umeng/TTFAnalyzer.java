/*
 * Opens the font read-only, checks the version value at the start, scans the table directory for
 * the name table, then reads that table's name records. A Windows-platform family name is returned
 * at once. Otherwise the first family record found is kept, decoded by its platform. Any I/O error
 * is printed and gives null, as does a file with no matching table.
 */
package com.talnedex.module.umeng;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the family name (name id 1) from the "name" table of a TrueType/OpenType font file.
 */
public class TTFAnalyzer {

    /**
     * @param path 字体文件路径
     * @return 字体的 family 名称；文件不是字体或没有该名称时返回 null
     */
    public String getTtfFontName(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // Offset table: sfnt version, numTables, then 16-byte table records from offset 12.
            int version = file.readInt();
            // Any of three accepted version values lets reading go on; any other first four bytes
            // give null without reading further.
            if (version != 0x00010000 && version != 0x74727565 && version != 0x4F54544F) {
                return null;
            }
            int numTables = file.readUnsignedShort();
            // Skips searchRange, entrySelector and rangeShift, so the pointer sits on the first
            // 16-byte record at offset 12.
            file.skipBytes(6);
            for (int i = 0; i < numTables; i++) {
                int tag = file.readInt();
                file.skipBytes(4);
                // The mask reads the offset as unsigned 32-bit, so a value above the int range
                // stays positive.
                long offset = file.readInt() & 0xFFFFFFFFL;
                file.skipBytes(4);
                // Stops at the first matching record; readFamilyName seeks elsewhere, so the rest
                // of the directory is never read.
                if (tag == 0x6E616D65) {
                    return readFamilyName(file, offset);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String readFamilyName(RandomAccessFile file, long tableOffset) throws IOException {
        file.seek(tableOffset);
        file.skipBytes(2);
        int count = file.readUnsignedShort();
        // The string storage offset is relative to the table start.
        long storage = tableOffset + file.readUnsignedShort();
        String fallback = null;
        for (int i = 0; i < count; i++) {
            // Each record is 12 bytes and follows the 6-byte header, so record 2 sits at
            // tableOffset + 30. Seeking per record is needed because reading a string moves the
            // pointer.
            file.seek(tableOffset + 6 + i * 12L);
            int platformId = file.readUnsignedShort();
            // Skips encodingID and languageID.
            file.skipBytes(4);
            int nameId = file.readUnsignedShort();
            int length = file.readUnsignedShort();
            int offset = file.readUnsignedShort();
            if (nameId != 1) {
                continue;
            }
            byte[] bytes = new byte[length];
            file.seek(storage + offset);
            file.readFully(bytes);
            // Unicode (0) and Windows (3) names are UTF-16BE; Macintosh (1) names are single-byte.
            if (platformId == 3) {
                return new String(bytes, StandardCharsets.UTF_16BE);
            }
            // Only the first non-Windows family record is kept, and a later Windows record still
            // wins over it.
            if (fallback == null) {
                fallback = new String(bytes, platformId == 1 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_16BE);
            }
        }
        return fallback;
    }
}
