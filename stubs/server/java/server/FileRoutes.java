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
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Data: "files" (name, width, height, color). An image is drawn as a PNG of the file's colour, at
 * the asked size or else the file's own; a name that no row holds is not found.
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
}
