/*
 * Assembles a multipart/form-data body in memory. Callers add text fields with addString and files
 * with addFile, then call build for the bytes or buildString for a text form that leaves out file
 * data. getBoundary supplies the value the request's Content-Type header must name. Each part
 * opens with --boundary; text parts are written first, then object parts, then files, and the body
 * ends with --boundary--.
 */
package com.melrerex.residentapp.Services.Network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MultipartBuilder {
    /**
     * One value per key; addString with an existing key replaces the value.
     */
    private Map<String, String> stringParts = new HashMap<>();
    /**
     * Each entry is written with value.toString(), between the string parts and the file parts.
     */
    private Map<String, Object> objectParts = new HashMap<>();
    /**
     * Files grouped by form field name, each list in the order added; a key with more than one
     * file is sent with [] appended to its name.
     */
    private Map<String, List<Part>> fileParts = new HashMap<>();
    /**
     * Fixed per builder: "----" plus a random UUID, 40 characters in all, so it is unlikely to
     * occur inside any part's data.
     */
    private String boundary = "----" + UUID.randomUUID().toString();

    /**
     * Writes each file under key as its own part. A list of one is named key; a longer list names
     * every part key[], e.g. two files under photos give two parts both named photos[].
     */
    private void writeFileParts(DataOutputStream dos, String key, List<Part> parts)
            throws IOException {
        if (parts.size() == 1) {
            final Part part = parts.get(0);

            final String partHeaderFinal = "--" + boundary+"\r\n";
            dos.writeBytes(partHeaderFinal);

            final String disposition ="Content-Disposition: form-data; name=\""+ key +"\"; filename=\""+ part.filename +"\"\r\n";
            dos.writeBytes(disposition);

            // This line also carries the blank line that ends the part's headers; without a type
            // the blank line is written alone.
            if (part.contentType != null && !part.contentType.trim().isEmpty()) {
                final String type = "Content-Type: " + part.contentType +"\r\n\r\n";
                dos.writeBytes(type);
            } else {
                dos.writeBytes("\r\n");
            }

            // Copies the bytes in chunks of at most 1 MiB (1048576 bytes): a 2.5 MiB file goes out
            // as 1 MiB, 1 MiB and 0.5 MiB. The first chunk is the largest, so the buffer fits
            // every later one. The loop stops when available() reaches 0, because a read of length
            // 0 returns 0. An empty file writes only its headers and the closing CRLF.
            ByteArrayInputStream fis = new ByteArrayInputStream(part.data);
            int bytesAvailable = fis.available();

            int bufferSize = Math.min(bytesAvailable, 1024 * 1024);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = fis.read(buffer, 0, bufferSize);

            while (bytesRead > 0){
                dos.write(buffer, 0, bufferSize);
                bytesAvailable = fis.available();
                bufferSize = Math.min(bytesAvailable, 1024 * 1024);
                bytesRead = fis.read(buffer, 0, bufferSize);
            }

            // CRLF ending the data; the next --boundary line or the closing delimiter follows it.
            dos.writeBytes("\r\n");

        } else {
            for (int i = 0; i < parts.size(); i++) {
                final Part part = parts.get(i);
                final String partHeaderFinal = "--" + boundary+"\r\n";
                dos.writeBytes(partHeaderFinal);

                // Every part in the list shares the name key[]; only filename, type and data
                // differ.
                final String disposition =
                        "Content-Disposition: form-data; name=\""+key +"[]\"; filename=\""+ part.filename +"\"\r\n";
                dos.writeBytes(disposition);

                if (part.contentType != null && !part.contentType.trim().isEmpty()) {
                    final String type = "Content-Type: " + part.contentType +"\r\n\r\n";
                    dos.writeBytes(type);
                } else {
                    dos.writeBytes("\r\n");
                }

                ByteArrayInputStream fis = new ByteArrayInputStream(part.data);
                int bytesAvailable = fis.available();

                int bufferSize = Math.min(bytesAvailable, 1024 * 1024);
                byte[] buffer = new byte[bufferSize];

                int bytesRead = fis.read(buffer, 0, bufferSize);

                while (bytesRead > 0){
                    dos.write(buffer, 0, bufferSize);
                    bytesAvailable = fis.available();
                    bufferSize = Math.min(bytesAvailable, 1024 * 1024);
                    bytesRead = fis.read(buffer, 0, bufferSize);
                }

                dos.writeBytes("\r\n");
            }
        }
    }

    /**
     * Writes a text part from value.toString(); a null value throws NullPointerException here.
     */
    private void writeObjectPart(DataOutputStream dos, String key, Object value)
            throws IOException {

        final String first = "--"+ boundary + "\r\n";
        dos.writeBytes(first);

        final String second = "Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n";
        dos.writeBytes(second);

        final String last = value.toString() + "\r\n";
        dos.writeBytes(last);
    }

    /**
     * A null value is sent as an empty field. The value is then URL-decoded as ISO-8859-1 before
     * writing, so "a%20b" and "a+b" both go out as "a b", and a malformed escape such as "%zz"
     * makes decode throw IllegalArgumentException.
     */
    private void writeStringPart(DataOutputStream dos, String key, String val) throws IOException {
        if(val == null) {
            val = "";
        }

        val = URLDecoder.decode(val, "ISO-8859-1");
        final String first = "--"+ boundary + "\r\n";
        dos.writeBytes(first);

        final String second = "Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n";
        dos.writeBytes(second);

        // writeBytes sends one byte per char (the low eight bits), so the field is written as
        // Latin-1 text.
        final String last = val + "\r\n";
        dos.writeBytes(last);
    }

    /**
     * Appends part to the list for key, creating the list on first use; the same file added twice
     * is sent twice.
     */
    public MultipartBuilder addFile(String key, Part part){
        if(fileParts.get(key) != null) {
            fileParts.get(key).add(part);

        } else {
            List<Part> files = new ArrayList<>();
            files.add(part);
            fileParts.put(key, files);
        }

        return this;
    }

    /**
     * Replaces any earlier value for key; null is allowed and becomes an empty field at build
     * time.
     */
    public MultipartBuilder addString(String key, String value){
        stringParts.put(key, value);
        return this;
    }

    /**
     * Writes every part into a fresh buffer, so calling build again does not append to an earlier
     * result.
     */
    public byte[] build() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(bos);

        // The group order is fixed (strings, objects, files), but within each group the order
        // follows HashMap iteration, not the order of the add calls.
        if(stringParts.size() > 0) {
            for(Map.Entry<String, String> entry: stringParts.entrySet()) {
                writeStringPart(dataOutputStream, entry.getKey(), entry.getValue());
            }
        }

        if(objectParts.size() > 0) {
            for(Map.Entry<String, Object> entry: objectParts.entrySet()) {
                writeObjectPart(dataOutputStream, entry.getKey(), entry.getValue());
            }
        }

        if(fileParts.size() > 0) {
            for(Map.Entry<String, List<Part>> entry: fileParts.entrySet()) {
                writeFileParts(dataOutputStream, entry.getKey(), entry.getValue());
            }
        }

        // Closing delimiter: the boundary with -- on both sides, after the last part.
        final String last = "--"+ boundary + "--\r\n";
        dataOutputStream.writeBytes(last);
        return bos.toByteArray();
    }

    /**
     * The request's Content-Type must carry this value, e.g. multipart/form-data;
     * boundary=----<uuid>, or the server cannot split the parts.
     */
    public String getBoundary(){
        return boundary;
    }

    /**
     * Same layout as build but without file parts, returned as a UTF-8 string.
     */
    public String buildString() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(bos);

        if(stringParts.size() > 0) {
            for(Map.Entry<String, String> entry: stringParts.entrySet()) {
                writeStringPart(dataOutputStream, entry.getKey(), entry.getValue());
            }
        }

        if(objectParts.size() > 0) {
            for(Map.Entry<String, Object> entry: objectParts.entrySet()) {
                writeObjectPart(dataOutputStream, entry.getKey(), entry.getValue());
            }
        }

        if(fileParts.size() > 0) {
            for(Map.Entry<String, List<Part>> entry: fileParts.entrySet()) {
                // file contents are left out of the string form
            }
        }

        final String last = "--"+ boundary + "--\r\n";
        dataOutputStream.writeBytes(last);
        return bos.toString("UTF-8");
    }

    /**
     * Holds one file: the name written in the filename header, its bytes, and an optional MIME
     * type; a null or blank type leaves out the Content-Type line.
     */
    public static class Part {
        private String filename;
        private byte[] data;
        private String contentType;

        public Part(String filename, byte[] data, String contentType){
            this.filename = filename;
            this.data = data;
            this.contentType = contentType;
        }
    }
}
