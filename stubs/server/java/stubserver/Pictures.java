// Stand-in server part: draws the PNGs it serves (captcha, icons, invite poster) with no fonts needed.
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;
import javax.imageio.ImageIO;

final class Pictures {
    // seven-segment digits: segments a..g as bits, each drawn as a line on a 1 x 2 grid
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{0, 0, 1, 0}, {1, 0, 1, 1}, {1, 1, 1, 2}, {0, 2, 1, 2}, {0, 1, 0, 2}, {0, 0, 0, 1}, {0, 1, 1, 1}};

    /** The captcha's digits, each tilted a little, over noise lines. */
    static byte[] captcha(String code) {
        Random random = new Random();
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = start(img);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
            g.setStroke(new BasicStroke(1));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        for (int i = 0; i < code.length(); i++) {
            g.setColor(Color.getHSBColor(random.nextFloat(), 0.8f, 0.6f));
            double angle = (random.nextDouble() - 0.5) / 2.5;
            int x = 12 + i * 27;
            g.rotate(angle, x + 7, 22);
            digits(g, code.substring(i, i + 1), x, 8, 14, 3);
            g.rotate(-angle, x + 7, 22);
        }
        return png(img);
    }

    /** A round icon coloured by its key, with the key's digits on it. */
    static byte[] icon(String key) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = start(img);
        g.setColor(Color.getHSBColor((key.hashCode() & 0xFF) / 255f, 0.55f, 0.95f));
        g.fillOval(4, 4, 88, 88);
        g.setColor(Color.WHITE);
        String digits = key.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            g.setStroke(new BasicStroke(6));
            g.drawOval(28, 28, 40, 40);
        } else {
            int w = Math.min(20, 60 / digits.length());
            digits(g, digits, 48 - digits.length() * (w + w / 2) / 2, 48 - w, w, 5);
        }
        return png(img);
    }

    /** The invite poster: a gradient with a card holding the invite code. */
    static byte[] poster(String code) {
        BufferedImage img = new BufferedImage(540, 960, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = start(img);
        g.setPaint(new GradientPaint(0, 0, new Color(0xFF9A3C), 0, 960, new Color(0xFF4E7A)));
        g.fillRect(0, 0, 540, 960);
        g.setColor(Color.WHITE);
        g.fillRoundRect(60, 560, 420, 300, 40, 40);
        g.fillOval(170, 120, 200, 200);
        g.setColor(new Color(0xFF6A4C));
        digits(g, code, 270 - code.length() * 27, 650, 36, 8);
        return png(img);
    }

    private static Graphics2D start(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g;
    }

    /** Draws the digits of text from (x, y), each w wide and 2w high. */
    private static void digits(Graphics2D g, String text, int x, int y, int w, float stroke) {
        g.setStroke(new BasicStroke(stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (char c : text.toCharArray()) {
            if (c < '0' || c > '9') continue;
            for (int s = 0; s < 7; s++) {
                if ((DIGITS[c - '0'] >> s & 1) == 0) continue;
                int[] l = SEGMENTS[s];
                g.drawLine(x + l[0] * w, y + l[1] * w, x + l[2] * w, y + l[3] * w);
            }
            x += w + w / 2;
        }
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
}
