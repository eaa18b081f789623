/*
 * Helpers that other server code calls on raw request and response bytes. Form and multipart
 * bodies are decoded into maps the caller supplies, where a later duplicate name overwrites an
 * earlier one. Captcha and placeholder PNGs are drawn with headless AWT. Points become a Google
 * encoded polyline, haversine metres on a sphere of radius 6371000 m, or a metre or one-decimal
 * kilometre label.
 */
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the replacement of the app's server (stubserver.ApiServer) for runs and tests: the
 * plain helpers of its transport: form and multipart bodies, generated PNG images, the Google
 * polyline encoding and distances on the earth.
 */
final class Wire {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private Wire() {
    }

    /** Reads an application/x-www-form-urlencoded body (or query) into fields. */
    static void form(String body, Map<String, String> fields) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * Reads a multipart/form-data body: text parts into fields, file parts into files (the file
     * name goes to fields under "<name>.filename").
     */
    static void multipart(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) {
            return;
        }
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                files.put(name, content);
                fields.put(name + ".filename", fileName);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A captcha picture of the code: 100x40, tilted dark letters over noise lines. */
    static byte[] captcha(String code, Random rnd) {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 238, 242));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(100), rnd.nextInt(40), rnd.nextInt(100), rnd.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), rnd.nextInt(120)));
            g.drawString(code.substring(i, i + 1), 8 + i * 22, 28 + rnd.nextInt(7) - 3);
        }
        g.dispose();
        return png(img);
    }

    /** A small placeholder picture for an image URL: a colour square (from the name) with its initial. */
    static byte[] placeholder(String name) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | name.hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString(name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(), 44, 76);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Google's encoded polyline of the given points (lat, lng pairs). */
    static String polyline(double... latLng) {
        StringBuilder sb = new StringBuilder();
        long prev0 = 0;
        long prev1 = 0;
        for (int i = 0; i + 1 < latLng.length; i += 2) {
            long a = Math.round(latLng[i] * 1e5);
            long b = Math.round(latLng[i + 1] * 1e5);
            encode(a - prev0, sb);
            encode(b - prev1, sb);
            prev0 = a;
            prev1 = b;
        }
        return sb.toString();
    }

    private static void encode(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    /** Distance in metres between two points (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** "850m" or "1.2km", as the app shows distances. */
    static String distanceLabel(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
    }
}
