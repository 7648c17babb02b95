// Backend stand-in for tests and the README start, not the real server: small generated media files and uploaded files.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * GET /media/audio/NAME.wav (a one-second tone), /media/video/NAME.mp4 (a few bytes in an MP4 box layout, not a
 * decodable film), /media/image/NAME.png (a 48x48 PNG whose colour follows NAME), /media/contract.pdf (one page) and
 * /media/upload/NAME (a file stored by Media.upload). Byte ranges are honoured for players.
 */
public final class Media {

    private Media() { }

    /** Keeps uploaded bytes and returns their media reference ("upload/NAME"), which Req.image() turns into a URL. */
    public static String upload(Store store, byte[] data, String extension) {
        String name = UUID.randomUUID().toString().replace("-", "") + "." + extension;
        store.uploads.put(name, data);
        return "upload/" + name;
    }

    static void serve(Req r) throws IOException {
        String p = r.path.substring("/media/".length());
        String name = p.substring(p.indexOf('/') + 1);
        byte[] body;
        String type;
        if (p.startsWith("audio/")) { body = wav(name); type = "audio/wav"; }
        else if (p.startsWith("video/")) { body = mp4(name); type = "video/mp4"; }
        else if (p.startsWith("image/")) { body = png(name); type = "image/png"; }
        else if (p.equals("contract.pdf")) { body = pdf(); type = "application/pdf"; }
        else if (p.startsWith("upload/") && r.store.uploads.containsKey(name)) {
            body = r.store.uploads.get(name);
            type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        } else {
            byte[] missing = "no such file".getBytes(StandardCharsets.UTF_8);
            r.send(404, "text/plain; charset=utf-8", missing, 0, missing.length);
            return;
        }
        r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = r.header("Range");
        if (range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).split("-", 2);
            int from = se[0].isEmpty() ? Math.max(0, body.length - Req.number(se[1], 0)) : Req.number(se[0], 0);
            int to = se[0].isEmpty() || se[1].isEmpty() ? body.length - 1 : Math.min(body.length - 1, Req.number(se[1], body.length - 1));
            if (from < body.length && from <= to) {
                r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                r.send(206, type, body, from, to - from + 1);
                return;
            }
        }
        r.send(200, type, body, 0, body.length);
    }

    /** 8 kHz mono 16-bit PCM, one second, a tone whose pitch follows the name. */
    static byte[] wav(String name) {
        int rate = 8000, samples = rate;
        double hz = 220 + 20 * Math.floorMod(name.hashCode(), 20);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    /** An ftyp box and a free box holding the name: enough bytes to download and store, not to decode. */
    static byte[] mp4(String name) {
        byte[] text = ("stand-in video " + name + " ").repeat(64).getBytes(StandardCharsets.US_ASCII);
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + text.length);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isomiso2".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + text.length).put("free".getBytes(StandardCharsets.US_ASCII)).put(text);
        return b.array();
    }

    /** A 48x48 RGB PNG in one colour taken from the name. */
    static byte[] png(String name) {
        int size = 48, h = name.hashCode();
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (64 + (h & 0x7f));
                raw[i++] = (byte) (64 + ((h >> 8) & 0x7f));
                raw[i++] = (byte) (64 + ((h >> 16) & 0x7f));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF with the contract text. */
    static byte[] pdf() {
        String text = "BT /F1 14 Tf 72 720 Td (Artist contract: type your name to sign.) Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder s = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            at[i] = s.length();
            s.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = s.length();
        s.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) s.append(String.format("%010d 00000 n \n", a));
        s.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return s.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
