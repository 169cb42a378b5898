// A stand-in for the app's course server (and payment service), written for running and testing
// the app here; it is not the real service. This file writes the PNG images it serves by hand
// (java.util.zip only, no AWT): a solid square per image URL and a simple certificate picture.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    private Png() {}

    /** A size x size square in one colour taken from the text (e.g. the image's path). */
    static byte[] square(String key, int size) {
        int h = key.hashCode();
        int rgb = ((64 + (h & 0x7f)) << 16) | ((64 + ((h >> 8) & 0x7f)) << 8) | (64 + ((h >> 16) & 0x7f));
        int[] px = new int[size * size];
        java.util.Arrays.fill(px, rgb);
        return encode(size, size, px);
    }

    /**
     * A certificate picture: cream paper, a dark red frame, a gold inner frame, grey bars where
     * text would go (their lengths follow the key) and a red seal. It carries no lettering.
     */
    static byte[] certificate(String key, int w, int h) {
        int[] px = new int[w * h];
        int seed = key.hashCode();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int edge = Math.min(Math.min(x, y), Math.min(w - 1 - x, h - 1 - y));
                int c = 0xFFF8E7;
                if (edge < 10) c = 0x8B1A1A;
                else if (edge >= 16 && edge < 19) c = 0xC9A227;
                int sx = w - 90, sy = h - 80, dx = x - sx, dy = y - sy, d2 = dx * dx + dy * dy;
                if (d2 <= 40 * 40 && d2 >= 34 * 34) c = 0xD0021B;
                else if (d2 <= 10 * 10) c = 0xD0021B;
                px[y * w + x] = c;
            }
        }
        bar(px, w, w / 2 - 90, 50, 180, 16, 0x8B1A1A);           // title
        for (int i = 0; i < 5; i++) {                              // body lines
            int len = 160 + Math.abs((seed >> (i * 5)) % 200);
            bar(px, w, 50, 110 + i * 30, Math.min(len, w - 100), 8, 0x666666);
        }
        return encode(w, h, px);
    }

    private static void bar(int[] px, int w, int x0, int y0, int bw, int bh, int c) {
        for (int y = y0; y < y0 + bh; y++) for (int x = x0; x < x0 + bw; x++) px[y * w + x] = c;
    }

    /** An 8-bit RGB PNG of the given pixels (0xRRGGBB, row by row). */
    static byte[] encode(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int y = 0; y < h; y++) {
                    row[0] = 0; // filter: none
                    for (int x = 0; x < w; x++) {
                        int c = px[y * w + x];
                        row[1 + 3 * x] = (byte) (c >> 16);
                        row[2 + 3 * x] = (byte) (c >> 8);
                        row[3 + 3 * x] = (byte) c;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(w);
            i.writeInt(h);
            i.write(new byte[]{8, 2, 0, 0, 0}); // depth 8, colour type RGB, deflate, filter 0, no interlace
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
