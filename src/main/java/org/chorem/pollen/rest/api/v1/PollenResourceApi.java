/*
 * Holds uploaded files in the shared Store and serves them back raw, as a named download, as
 * metadata or as a PNG thumbnail. Uploads enter through createResource or createResource64, and
 * both end in the static store method. PollenUserApi also calls store, passing an owner id. store
 * checks the name, type and bytes before it builds the PollenResource. The read and delete methods
 * receive an already resolved PollenResource and never look it up themselves.
 */
package org.chorem.pollen.rest.api.v1;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.chorem.pollen.rest.api.PollenResource;
import org.chorem.pollen.rest.api.Store;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * Files uploaded to the server, kept in memory.
 */
public class PollenResourceApi {
    /**
     * Anonymous upload: the owner id handed to store is always null on this path.
     */
    public PollenResource createResource(String name, String contentType, byte[] bytes) {
        return store(name, contentType, bytes, null);
    }

    /** Uploads {name, contentType, content (base64)}. */
    public PollenResource createResource64(Map<String, String> file) {
        // A missing content key is passed on as null, so store answers with its own 400 instead of
        // the decoder failing on null.
        String content = file.get("content");
        try {
            return createResource(file.get("name"), file.get("contentType"),
                    content == null ? null : Base64.getDecoder().decode(content));
        } catch (IllegalArgumentException e) {
            // The Base64 decoder throws IllegalArgumentException on characters outside its
            // alphabet or on bad padding, and that becomes a 400 here. The BadRequestException
            // thrown by store is not an IllegalArgumentException, so it passes through unchanged.
            throw new BadRequestException("The content is not base64");
        }
    }

    /** Keeps the file, owned by that user id or null. */
    static PollenResource store(String name, String contentType, byte[] bytes, String ownerId) {
        // Blank means null or whitespace only. An empty byte array is still accepted and gives a
        // size of 0.
        if (PollenUserApi.blank(name) || PollenUserApi.blank(contentType) || bytes == null) {
            throw new BadRequestException("A file needs a name, a type and a content");
        }
        try {
            // Parsed only so that text JAX-RS cannot read as a media type is refused with 400. The
            // parsed value is dropped and the caller's original string is kept.
            MediaType.valueOf(contentType);
        } catch (IllegalArgumentException e) {
            throw new BadRequestException(contentType + " is not a content type");
        }
        PollenResource resource = new PollenResource();
        resource.name = name;
        resource.contentType = contentType;
        resource.bytes = bytes;
        resource.size = bytes.length;
        resource.ownerId = ownerId;
        return Store.add(resource);
    }

    public Response getResource(PollenResource resource) {
        return Response.ok(resource.bytes, resource.contentType).build();
    }

    /** The file as an attachment; a name beyond printable ASCII also comes encoded as filename*. */
    public Response getDownloadResource(PollenResource resource) {
        // Every character outside printable ASCII (space to tilde), and the double quote that
        // would end the quoted value, becomes an underscore. For example, résumé.pdf gives
        // r_sum_.pdf.
        String ascii = resource.name.replaceAll("[^ -~]|\"", "_");
        // filename* is added only when that replacement changed the name. URLEncoder writes a
        // space as +, so each + is rewritten as %20: a space becomes %20 and é becomes %C3%A9. A
        // literal + in the name was already encoded as %2B, so it is not affected.
        return Response.ok(resource.bytes, resource.contentType).header("Content-Disposition", "attachment; filename=\"" + ascii + "\""
                + (ascii.equals(resource.name) ? "" : "; filename*=UTF-8''" + URLEncoder.encode(resource.name, StandardCharsets.UTF_8)
                        .replace("+", "%20"))).build();
    }

    public PollenResource getMetaResource(PollenResource resource) {
        return resource;
    }

    /** The image scaled down to fit 128x128, as PNG; 404 when the file is not an image. */
    public Response getPreviewResource(PollenResource resource) {
        try {
            // ImageIO.read returns null rather than throwing when no installed reader recognizes
            // the bytes, which is why the null check follows.
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(resource.bytes));
            if (image == null) {
                throw new NotFoundException(resource.name + " is not an image");
            }
            // Fits the longer side to 128 and never enlarges. A 400x200 image gives scale 0.32 and
            // a 128x64 preview, while a 50x30 image keeps scale 1.
            double scale = Math.min(1, 128.0 / Math.max(image.getWidth(), image.getHeight()));
            // Truncation can reach 0 for a thin image, so each side is kept at least 1. A 1000x5
            // image scales to 128x0.64 and is drawn as 128x1.
            int width = Math.max(1, (int) (image.getWidth() * scale));
            int height = Math.max(1, (int) (image.getHeight() * scale));
            // ARGB keeps any transparency of the source in the PNG output.
            BufferedImage preview = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            preview.createGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(preview, "png", png);
            return Response.ok(png.toByteArray(), "image/png").build();
        } catch (IOException e) {
            // Read or write failures are answered with 404, like a file that is not an image, not
            // as a server error.
            throw new NotFoundException(resource.name + " is not a readable image");
        }
    }

    public void deleteResource(PollenResource resource) {
        Store.remove(resource);
    }

    /**
     * Each nested class casts r to this API and the entries of a, in parameter order, to the
     * parameter types before calling the method its class name starts with. Invokers of void
     * methods return null.
     */
    public interface quarkusrestinvoker {
        class createResource_7436afd31d587fb30590963be426739d1fb5f724 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenResourceApi) r).createResource((String) a[0], (String) a[1], (byte[]) a[2]);
            }
        }

        class createResource64_0e3ad7b2253d1d233c6c25b98d7e9fd4b4fc2f9b implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenResourceApi) r).createResource64((Map<String, String>) a[0]);
            }
        }

        class getDownloadResource_c7614996d000d9b0d97bb4d2435afdd9cceb6be8 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenResourceApi) r).getDownloadResource((PollenResource) a[0]);
            }
        }

        class getMetaResource_7b345a6fb7bd84b3c8e9520df6ac6e9ae9178bff implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenResourceApi) r).getMetaResource((PollenResource) a[0]);
            }
        }

        class getPreviewResource_652f86b951c548eabd709648ebdda98be86a9d2f implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenResourceApi) r).getPreviewResource((PollenResource) a[0]);
            }
        }

        class getResource_449fce66d0e49c5a9a6abe9c1d07b9dfd7de747e implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((PollenResourceApi) r).getResource((PollenResource) a[0]);
            }
        }

        class deleteResource_a66cb6f78c86f246693bc6d334f2b7c32a6d20e6 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                ((PollenResourceApi) r).deleteResource((PollenResource) a[0]);
                return null;
            }
        }
    }
}
