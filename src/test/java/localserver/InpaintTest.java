package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/** The inpaint rules: masked pixels are filled from their surroundings; results are addressable. */
public class InpaintTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"server_url\"[^>]*>([^<]+)<").matcher(strings);
        assertTrue(m.find());
        base = m.group(1) + "inpaint/";
        LocalServer.start(URI.create(base).getPort());
    }

    @Test
    public void maskedPixelsTakeTheirSurroundingsAndResultsCanBeInpaintedAgain() throws Exception {
        // A grey ramp from black (left) to white (right) with a red square in the middle.
        BufferedImage picture = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 100; x++) {
                int v = x * 255 / 99;
                boolean square = x >= 40 && x < 60 && y >= 20 && y < 40;
                picture.setRGB(x, y, square ? 0xFF0000 : v << 16 | v << 8 | v);
            }
        }
        // A smaller mask (half size, stretched to the picture) marking the square and a border.
        BufferedImage mask = new BufferedImage(50, 30, BufferedImage.TYPE_INT_ARGB);
        for (int y = 9; y < 21; y++) {
            for (int x = 19; x < 31; x++) {
                mask.setRGB(x, y, 0x5AE53935);
            }
        }
        String uuid = json("POST", "upload", png(picture)).getString("uuid");
        String id = finished(json("POST", "inpaint/" + uuid, png(mask)).getString("id"));
        BufferedImage filled = ImageIO.read(new ByteArrayInputStream(request("GET", "result/" + id, null)));
        assertEquals(100, filled.getWidth());
        assertEquals(60, filled.getHeight());
        for (int x = 40; x < 60; x += 4) {
            int p = filled.getRGB(x, 30);
            int r = p >> 16 & 0xFF, g = p >> 8 & 0xFF, b = p & 0xFF;
            assertTrue("grey at " + x, Math.abs(r - g) < 3 && Math.abs(g - b) < 3);
            assertTrue("ramp at " + x, Math.abs(g - x * 255 / 99) < 30);
        }
        assertEquals(picture.getRGB(10, 10), filled.getRGB(10, 10));
        assertEquals(picture.getRGB(90, 50), filled.getRGB(90, 50));

        // The result's id stands for its picture: it can be inpainted again, and is kept.
        String next = finished(json("POST", "inpaint/" + id, png(mask)).getString("id"));
        assertEquals(0, json("GET", "status/" + next, null).getIntValue("result"));
        assertEquals(Inpaint.UNKNOWN_ID, json("POST", "inpaint/no-such-id", png(mask)).getIntValue("result"));
        assertEquals(0, json("POST", "cancel/" + next, new byte[0]).getIntValue("result"));
        assertEquals(Inpaint.UNKNOWN_ID, json("GET", "status/" + next, null).getIntValue("result"));
    }

    @Test
    public void aMaskOverTheWholePictureLeavesNothingToFillFrom() throws Exception {
        BufferedImage picture = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        BufferedImage mask = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        String uuid = json("POST", "upload", png(picture)).getString("uuid");
        String id = json("POST", "inpaint/" + uuid, png(mask)).getString("id");
        JSONObject status;
        do {
            Thread.sleep(50);
            status = json("GET", "status/" + id, null);
        } while (!"FAILED".equals(status.getString("status")));
        assertEquals(Inpaint.FAILED, status.getIntValue("result"));
    }

    private static String finished(String id) throws Exception {
        for (int i = 0; i < 100; i++) {
            JSONObject status = json("GET", "status/" + id, null);
            assertEquals(0, status.getIntValue("result"));
            if ("OK".equals(status.getString("status"))) {
                return id;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not finished");
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JSONObject json(String method, String path, byte[] body) throws IOException {
        return JSON.parseObject(new String(request(method, path, body), StandardCharsets.UTF_8));
    }

    private static byte[] request(String method, String path, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
