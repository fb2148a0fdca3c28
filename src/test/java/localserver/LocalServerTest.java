package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/** The local server's rules: the cut-out mask and the AI style sequence. */
public class LocalServerTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"server_url\"[^>]*>([^<]+)<").matcher(strings);
        assertTrue(m.find());
        base = m.group(1);
        LocalServer.start(URI.create(base).getPort());
    }

    @Test
    public void cutoutMaskMarksTheShapeOnAPlainBackground() throws IOException {
        BufferedImage picture = picture(new Color(230, 230, 225), new Color(200, 40, 60));
        Raster mask = cutout(picture).getRaster();
        assertEquals(picture.getWidth(), mask.getWidth());
        assertEquals(picture.getHeight(), mask.getHeight());
        assertEquals(255, mask.getSample(60, 45, 0));
        assertEquals(255, mask.getSample(35, 25, 0));
        assertEquals(0, mask.getSample(5, 5, 0));
        assertEquals(0, mask.getSample(110, 80, 0));
    }

    @Test
    public void plainPictureGivesAnEmptyMask() throws IOException {
        Color plain = new Color(90, 140, 200);
        Raster mask = cutout(picture(plain, plain)).getRaster();
        for (int y = 0; y < mask.getHeight(); y++) {
            for (int x = 0; x < mask.getWidth(); x++) {
                assertEquals(0, mask.getSample(x, y, 0));
            }
        }
    }

    @Test
    public void aiStyleSequenceReturnsAStyledPictureOfTheInputsSize() throws Exception {
        BufferedImage input = picture(new Color(120, 180, 90), new Color(40, 60, 160));
        JSONObject sent = JSON.parseObject(new String(process("cartoon", jpeg(input)), StandardCharsets.UTF_8));
        assertEquals(0, sent.getIntValue("result"));
        String id = sent.getString("id");
        String status = "";
        for (int i = 0; i < 50 && !status.equals("OK"); i++) {
            JSONObject s = JSON.parseObject(new String(request("GET", "ai/status/" + id, null, null), StandardCharsets.UTF_8));
            assertEquals(0, s.getIntValue("result"));
            status = s.getString("status");
            Thread.sleep(100);
        }
        assertEquals("OK", status);
        BufferedImage styled = ImageIO.read(new ByteArrayInputStream(request("GET", "ai/result/" + id, null, null)));
        assertEquals(input.getWidth(), styled.getWidth());
        assertEquals(input.getHeight(), styled.getHeight());
        assertNotEquals(input.getRGB(10, 10) & 0xFFFFFF, styled.getRGB(10, 10) & 0xFFFFFF);
    }

    @Test
    public void unknownStyleAndUnknownIdGetServerCodes() throws IOException {
        JSONObject unknownStyle = JSON.parseObject(new String(process("no-such-style", jpeg(picture(Color.WHITE, Color.BLACK))), StandardCharsets.UTF_8));
        assertTrue(unknownStyle.getIntValue("result") >= 1000);
        JSONObject unknownId = JSON.parseObject(new String(request("GET", "ai/status/no-such-id", null, null), StandardCharsets.UTF_8));
        assertTrue(unknownId.getIntValue("result") >= 1000);
    }

    /** 120x90: a rectangle of shape colour inside a background of the other colour. */
    private static BufferedImage picture(Color background, Color shape) {
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 120, 90);
        g.setColor(shape);
        g.fillRect(30, 20, 60, 50);
        g.dispose();
        return img;
    }

    private static byte[] jpeg(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Posts the picture as the client does (form fields data and img) and decodes the mask. */
    private static BufferedImage cutout(BufferedImage picture) throws IOException {
        String form = "data=ignored&img=" + URLEncoder.encode(Base64.getMimeEncoder().encodeToString(jpeg(picture)), "UTF-8");
        byte[] answer = request("POST", "cutout", "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.US_ASCII));
        JSONObject json = JSON.parseObject(new String(answer, StandardCharsets.UTF_8));
        assertEquals(200, json.getIntValue("status"));
        String scoremap = json.getJSONObject("data").getString("scoremap");
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(scoremap)));
    }

    private static byte[] process(String type, byte[] image) throws IOException {
        String boundary = "testboundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n" + type + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.jpg\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(image);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return request("POST", "ai/process", "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    private static byte[] request(String method, String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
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
