/*
 * Stands in for the app's back end: the uploaded files that the app loads from the API host under
 * /files/<name> (AppUtils.getImageHost), with the size suffix "@<w>w_<h>h_..." that it appends.
 */
package server;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Data: "files" (name, width, height, color; or an upload's bytes as base64 "data"). A seeded
 * image is drawn as a PNG of the file's colour, at the asked size or else the file's own; an upload
 * is sent as it came; a name that no row holds is not found.
 */
final class FileRoutes {

    private static final Pattern SIZE = Pattern.compile("(\\d+)w_(\\d+)h");
    private static final int LARGEST = 1200;

    private FileRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "/files/{name}", FileRoutes::file);
    }

    private static Object file(Call call) throws java.io.IOException {
        String asked = call.param("name");
        int at = asked.indexOf('@');
        String name = at < 0 ? asked : asked.substring(0, at);
        JsonObject file = null;
        for (JsonObject row : call.store().where("files", "name", name)) {
            file = row;
        }
        if (file == null) {
            throw new Call.NotFound("no file " + name);
        }
        if (Rows.has(file, "data")) {
            call.addHeader("Content-Type", Views.orDefault(Rows.text(file, "contentType"), "application/octet-stream"));
            return Base64.getDecoder().decode(Rows.text(file, "data"));
        }
        int width = (int) Rows.number(file, "width", 100);
        int height = (int) Rows.number(file, "height", 100);
        Matcher size = SIZE.matcher(at < 0 ? "" : asked.substring(at));
        if (size.find()) {
            width = Integer.parseInt(size.group(1));
            height = Integer.parseInt(size.group(2));
        }
        width = Math.max(1, Math.min(width, LARGEST));
        height = Math.max(1, Math.min(height, LARGEST));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(Views.orDefault(Rows.text(file, "color"), "#cccccc")));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        call.addHeader("Content-Type", "image/png");
        return png.toByteArray();
    }

    /** The extension of an upload by its first bytes: "mp4" (an ISO media "ftyp" box), "png", else "jpg". */
    static String extensionOf(byte[] bytes) {
        if (bytes.length > 8 && bytes[4] == 'f' && bytes[5] == 't' && bytes[6] == 'y' && bytes[7] == 'p') {
            return "mp4";
        }
        return bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G' ? "png" : "jpg";
    }

    /**
     * Keeps an uploaded file (the bytes of a multipart part) under a new name that starts with the
     * prefix; an image also keeps its width and height. Returns the name, which /files/ serves.
     */
    static String saveUpload(Store store, String prefix, String extension, byte[] bytes) {
        JsonObject file = new JsonObject();
        String name = prefix + "-" + (store.rows("files").size() + 1) + "." + extension;
        file.addProperty("name", name);
        file.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        file.addProperty("contentType", "mp4".equals(extension) ? "video/mp4" : "image/" + ("jpg".equals(extension) ? "jpeg" : extension));
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                file.addProperty("width", image.getWidth());
                file.addProperty("height", image.getHeight());
            }
        } catch (java.io.IOException e) {
            // not an image: kept without a size
        }
        store.insert("files", file);
        return name;
    }
}
