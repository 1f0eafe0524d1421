// Local stand-in for the shop's servers: the web pages of www.shop.example / www.store.example —
// info pages, the blog in the block markup TildaParser reads, product pages and images.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import backend.Backend.Req;
import backend.Catalog.Product;

/**
 * Routes each path by prefix to HTML generated from catalog.json, review photos held in State, or
 * placeholder PNGs; every other path gets a 404 HTML page.
 */
final class Pages {

    private Pages() {
    }

    static void handle(Req r) {
        String p = r.path;
        if (p.startsWith("/img/review/")) {
            byte[] photo = State.photos.get(p.substring("/img/review/".length()));
            if (photo != null) r.send(200, "image/jpeg", photo); else notFound(r);
        } else if (p.startsWith("/img/")) {
            // Every other image path gets a generated placeholder, not a real picture: its colour
            // comes from the path's hash, so the same path always yields the same image.
            r.send(200, "image/png", png(p.hashCode()));
        } else if (p.equals("/info/t/kaknosit") || p.equals("/info/t/kaknosit/")) {
            r.html(200, blogList());
        } else if (p.startsWith("/info/t/")) {
            JsonObject a = find(Catalog.data.getAsJsonArray("blog"), "slug", p.substring("/info/t/".length()));
            if (a != null) r.html(200, article(a)); else notFound(r);
        } else if (p.startsWith("/info/") || p.startsWith("/i/")) {
            JsonElement info = Catalog.data.getAsJsonObject("info").get(p.replaceFirst("^/(info|i)/", "").replaceAll("/$", ""));
            if (info != null) {
                JsonArray t = info.getAsJsonArray();
                r.html(200, page(t.get(0).getAsString(), "<p>" + esc(t.get(1).getAsString()) + "</p>"));
            } else {
                notFound(r);
            }
        } else if (p.startsWith("/spl/")) {
            Product pr = Catalog.products.get(p.substring(5));
            if (pr == null) {
                notFound(r);
                return;
            }
            r.html(200, page(pr.brand + " — " + pr.name, "<img src=\"" + pr.image() + "\"><p>" + Json.fmt(pr.price) + " ₽"
                    + (pr.old > pr.price ? " <s>" + Json.fmt(pr.old) + " ₽</s>" : "") + "</p><p>" + esc(pr.cat.replace("|", " / ")) + "</p>"));
        } else if (p.equals("/")) {
            StringBuilder sb = new StringBuilder("<ul>");
            for (Catalog.Node n : Catalog.roots) sb.append("<li><a href=\"/catalog/").append(n.slug).append("\">").append(esc(n.name)).append("</a></li>");
            r.html(200, page("Магазин", sb.append("</ul><p><a href=\"/info/t/kaknosit\">Блог</a></p>").toString()));
        } else {
            notFound(r);
        }
    }

    private static void notFound(Req r) {
        r.html(404, page("Страница не найдена", "<p>Нет страницы " + esc(r.path) + "</p>"));
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (value.equals(Json.str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html lang=\"ru\"><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** The blog index: one t404 card per article. */
    private static String blogList() {
        StringBuilder sb = new StringBuilder("<div class=\"t-records\"><div class=\"t404\"><div class=\"t404__container\">");
        for (JsonElement e : Catalog.data.getAsJsonArray("blog")) {
            JsonObject a = e.getAsJsonObject();
            sb.append("<div class=\"t404__col t-col t-col_4 t-align_left \"><a class=\"t404__link\" href=\"/info/t/").append(Json.str(a, "slug"))
                    .append("\"><div class=\"t404__img t-bgimg\" data-original=\"/img/").append(a.get("img").getAsInt()).append(".png\"></div>")
                    .append("<div class=\"t404__uptitle t-uptitle\">").append(Json.str(a, "date")).append("</div>")
                    .append("<div class=\"t404__title t-heading t-heading_xs\">").append(esc(Json.str(a, "title"))).append("</div>")
                    .append("<div class=\"t404__descr t-descr t-descr_xs\">").append(esc(Json.str(a, "subtitle"))).append("</div></a></div>");
        }
        return page("Блог", sb.append("</div></div></div>").toString());
    }

    /** An article: cover with title and dated description, paragraphs, images, products and a video. */
    private static String article(JsonObject a) {
        StringBuilder sb = new StringBuilder("<div class=\"t-records\">");
        sb.append("<div class=\"t-cover\" data-content-cover-bg=\"/img/").append(a.get("img").getAsInt()).append(".png\">")
                .append("<div class=\"t102__title t-title\">").append(esc(Json.str(a, "title"))).append("</div>")
                .append("<div class=\"t102__descr t-descr t-descr_md\">").append(esc(Json.str(a, "subtitle"))).append(" ")
                .append(Json.str(a, "date")).append(" г.</div></div>");
        for (JsonElement p : a.getAsJsonArray("paragraphs")) {
            sb.append("<div class=\"t004\">").append(esc(p.getAsString())).append("</div>");
        }
        JsonArray images = a.getAsJsonArray("images");
        if (images.size() >= 2) {
            sb.append("<div class=\"t667\"><div class=\"t667__tile t667__tile_left\"><meta itemprop=\"image\" content=\"/img/").append(images.get(0))
                    .append(".png\"></div><div class=\"t667__tile t667__tile_right\"><meta itemprop=\"image\" content=\"/img/").append(images.get(1))
                    .append(".png\"></div></div>");
        } else if (images.size() == 1) {
            sb.append("<div class=\"t107\"><img data-original=\"/img/").append(images.get(0)).append(".png\"></div>");
        }
        sb.append("<div class=\"t795\"><div class=\"t795__title t-title t-title_xs t-margin_auto\">Товары из статьи</div></div><div class=\"t776\">");
        for (JsonElement sku : a.getAsJsonArray("products")) {
            Product p = Catalog.products.get(sku.getAsString());
            sb.append("<div class=\"t776__col\" data-product-lid=\"").append(p.sku).append("\"><a href=\"https://www.shop.example/spl/").append(p.sku)
                    .append("\"><div class=\"t776__bgimg\" data-original=\"/img/").append(p.img.get(0)).append(".png\"></div></a>")
                    .append("<div class=\"t776__title\">").append(esc(p.brand + " " + p.name)).append("</div>")
                    .append("<div class=\"t776__price-value js-product-price\">").append(Json.fmt(p.price)).append("</div>")
                    .append("<div class=\"t776__price_old t776__price-item t-name t-name_xs\">").append(p.old > p.price ? Json.fmt(p.old) : "")
                    .append("</div></div>");
        }
        sb.append("</div>");
        if (a.has("video")) {
            sb.append("<div class=\"t121\"><div class=\"t-video-lazyload t-width t-width_10\" data-videolazy-id=\"").append(Json.str(a, "video"))
                    .append("\"></div></div>");
        }
        return page(Json.str(a, "title"), sb.append("</div>").toString());
    }

    /** An 8×8 PNG in one colour picked by the seed. */
    static byte[] png(int seed) {
        try {
            int rgb = 0x404040 | (seed & 0xbfbfbf);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 8; y++) {
                    z.write(0);
                    for (int x = 0; x < 8; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            new DataOutputStream(ihdr).write(new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
