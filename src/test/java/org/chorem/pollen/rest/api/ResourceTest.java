/*
 * Makes one round trip through the resource endpoints of the shared server. A PNG is uploaded raw
 * and read back byte for byte, and its preview is checked for type and size. Text files posted as
 * base64 are then checked for preview refusal, size, download headers and deletion.
 */
package org.chorem.pollen.rest.api;

import static org.chorem.pollen.rest.api.PollenServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URI;
import java.net.http.*;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * Files uploaded, read back, previewed and deleted.
 */
class ResourceTest {
    /** GETs the URL, or POSTs the PNG. */
    static HttpResponse<byte[]> send(String url, byte[] png) throws Exception {
        // Uses its own client with byte bodies because call reads answers as text, which would not
        // keep the PNG bytes intact; the builder defaults to GET when png is null.
        var request = HttpRequest.newBuilder(URI.create(url));
        if (png != null) {
            request.header("Content-Type", "image/png").POST(HttpRequest.BodyPublishers.ofByteArray(png));
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    @Test
    void fileComesBackExactAndImagesGetASmallPngPreview() throws Exception {
        // BASE is private, so the resources URL is derived from the health call's own URI:
        // .../pollen-rest-api/v1/health becomes .../pollen-rest-api/v1/resources/.
        String base = call("GET", "/v1/health", null).uri().toString().replace("health", "resources/");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] bytes = png.toByteArray();
        String url = base + JSON.readTree(send(base + "?name=f.png", bytes).body()).get("id").asText();
        assertArrayEquals(bytes, send(url, null).body());
        HttpResponse<byte[]> preview = send(url + "/preview", null);
        assertEquals("image/png", preview.headers().firstValue("Content-Type").get());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(preview.body()));
        // The 300x200 image is scaled to width 128 with its ratio kept: 200 * 128 / 300 = 85.33,
        // which is cut to 85.
        assertEquals("128x85", image.getWidth() + "x" + image.getHeight());
        // The content is the base64 of the two bytes that the size and download asserts below
        // expect.
        String text = "/v1/resources/" + json("POST", "/v1/resources/base64",
                java.util.Map.of("name", "t", "contentType", "text/plain", "content", "aGk=")).get("id").asText();
        assertEquals(404, call("GET", text + "/preview", null).statusCode());
        assertEquals(2, json("GET", text + "/meta", null).get("size").asInt());
        var download = call("GET", text + "/download", null);
        assertEquals("hi", download.body());
        assertEquals("attachment; filename=\"t\"", download.headers().firstValue("Content-Disposition").get());
        String odd = "/v1/resources/" + json("POST", "/v1/resources/base64",
                java.util.Map.of("name", "\u00e9\"", "contentType", "text/plain", "content", "aGk=")).get("id").asText();
        // A name holding a non-ASCII letter and a quote gets a plain filename with each of them
        // replaced by _, plus an RFC 5987 filename* with the UTF-8 bytes percent-encoded: é as
        // %C3%A9 and the quote as %22.
        assertEquals("attachment; filename=\"__\"; filename*=UTF-8''%C3%A9%22",
                call("GET", odd + "/download", null).headers().firstValue("Content-Disposition").get());
        // A contentType of just png, with no slash, is refused with 400.
        assertEquals(400, call("POST", "/v1/resources/base64", java.util.Map.of("name", "x", "contentType", "png",
                "content", "aGk=")).statusCode());
        call("DELETE", text, null);
        assertEquals(404, call("GET", text, null).statusCode());
    }
}
