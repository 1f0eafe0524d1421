// Local stand-in for the virtual fitting service (widget.tardis3d.ru): keeps the measurements each
// shop user (provider + puid) saved, offers the body options that suit a height and weight, and fits
// the catalogue's clothes by comparing each size's girths with the girths estimated from the
// measurements.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Catalog.Product;

final class Tardis {

    /** Body shapes (opt1) per gender with what each adds to the bust, waist and hip girths (cm). */
    private static final Map<String, int[]> SHAPES = new LinkedHashMap<>();
    /** Belly and feet volumes (opt2) with what each adds to the girths. */
    private static final Map<String, int[]> VOLUMES = new LinkedHashMap<>();
    private static final String[] LETTERS = {"XS", "S", "M", "L", "XL", "XXL"};
    /** Saved measurements by provider/puid. */
    private static final Map<String, JsonObject> users = new ConcurrentHashMap<>();

    static {
        SHAPES.put("female/hourglass", new int[] {0, -4, 0});
        SHAPES.put("female/pear", new int[] {-3, 0, 5});
        SHAPES.put("female/apple", new int[] {2, 6, -2});
        SHAPES.put("female/rectangle", new int[] {0, 2, -2});
        SHAPES.put("female/inverted_triangle", new int[] {4, 0, -4});
        SHAPES.put("male/rectangle", new int[] {0, 0, 0});
        SHAPES.put("male/triangle", new int[] {-3, 2, 4});
        SHAPES.put("male/inverted_triangle", new int[] {5, -2, -2});
        SHAPES.put("male/oval", new int[] {2, 8, 2});
        for (String g : new String[] {"female", "male"}) {
            VOLUMES.put(g + "/belly_flat", new int[] {0, -2, 0});
            VOLUMES.put(g + "/belly_medium", new int[] {0, 2, 0});
            VOLUMES.put(g + "/belly_round", new int[] {0, 6, 2});
        }
    }

    private Tardis() {
    }

    static void handle(Req r) {
        if (!r.method.equals("POST")) {
            throw new Fail(405, "Method not allowed");
        }
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        if (r.path.equals("/api/v3/available_options")) {
            r.json(options(body.getAsJsonObject("user")));
        } else if (r.path.equals("/api/v3/fit")) {
            r.json(fit(r.p("provider") + "/" + r.p("puid"), Catalog.products.get(Json.str(body, "id"))));
        } else if (r.path.matches("/api/v3/users/[^/]+/[^/]+")) {
            r.json(Json.o("status", saveUser(r.path.substring("/api/v3/users/".length()), body)));
        } else {
            throw new Fail(404, "Not found: " + r.path);
        }
    }

    /** The height and weight of a request's user.input, checked; its BMI decides which options are offered. */
    private static int[] heightAndWeight(JsonObject input) {
        if (input == null || !input.has("height") || !input.has("weight")) {
            throw new Fail(400, "height and weight required");
        }
        int height = input.get("height").getAsInt(), weight = input.get("weight").getAsInt();
        if (height < 120 || height > 220 || weight < 30 || weight > 250) {
            throw new Fail(422, "height or weight out of range");
        }
        return new int[] {height, weight};
    }

    private static JsonObject options(JsonObject user) {
        String gender = user == null ? null : Json.str(user, "gender");
        if (!"male".equals(gender) && !"female".equals(gender)) {
            throw new Fail(400, "gender required");
        }
        int[] hw = heightAndWeight(user.getAsJsonObject("input"));
        double bmi = hw[1] / Math.pow(hw[0] / 100.0, 2);
        JsonArray out = new JsonArray();
        for (String shape : SHAPES.keySet()) {
            // Very slim figures have no belly-first shapes.
            if (shape.startsWith(gender + "/") && !(bmi < 18.5 && (shape.endsWith("/apple") || shape.endsWith("/oval")))) {
                out.add(Json.o("key", "opt1", "value", shape));
            }
        }
        for (String volume : VOLUMES.keySet()) {
            if (volume.startsWith(gender + "/") && !(bmi < 20 && volume.endsWith("_round")) && !(bmi > 30 && volume.endsWith("_flat"))) {
                out.add(Json.o("key", "opt2", "value", volume));
            }
        }
        return Json.o("options", out);
    }

    /** Stores the measurements under provider/puid; answers the service's status. */
    private static String saveUser(String key, JsonObject body) {
        JsonObject user = body.getAsJsonObject("user");
        JsonObject input = user == null ? null : user.getAsJsonObject("input");
        heightAndWeight(input);
        String shape = Json.str(input, "opt1"), volume = Json.str(input, "opt2");
        if (volume == null || !VOLUMES.containsKey(volume)) {
            throw new Fail(400, "opt2 required");
        }
        if (shape == null) {
            String img = Json.str(body, "img_data");
            if (img == null) {
                return "image_bad_file";
            }
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(img);
            } catch (IllegalArgumentException e) {
                return "image_bad_file";
            }
            boolean jpeg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
            boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
            // Figures are not recognised on photos here: a readable photo is reported as unprocessed.
            return jpeg || png ? "unknown_error" : "image_bad_file";
        }
        if (!SHAPES.containsKey(shape)) {
            throw new Fail(400, "unknown opt1");
        }
        users.put(key, input);
        return "ok";
    }

    /** The Russian size of a catalogue size (half the bust girth); null for sizes that are not garment sizes. */
    private static Integer russian(Product p, String size, boolean male) {
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(size)) {
                return (male ? 44 : 42) + 2 * i;
            }
        }
        if (!size.matches("\\d+")) {
            return null;
        }
        int n = Integer.parseInt(size);
        // Jeans go by waist inches.
        return p.cat.endsWith("|Джинсы") ? n + (male ? 18 : 16) : n >= 38 && n <= 64 ? Integer.valueOf(n) : null;
    }

    private static String ease(double cm) {
        return cm < -4 ? "tight" : cm < 0 ? "slightly_tight" : cm <= 4 ? "fit" : cm <= 8 ? "slightly_loose" : "loose";
    }

    private static JsonObject fit(String key, Product p) {
        if (p == null || p.noSize || p.stock.isEmpty() || !p.cat.matches("(Женщинам|Мужчинам)\\|Одежда\\|.*")) {
            return new JsonObject();
        }
        boolean male = p.cat.startsWith("Мужчинам");
        List<String> sizes = new ArrayList<>(p.stock.keySet());
        for (String s : sizes) {
            if (russian(p, s, male) == null) {
                return new JsonObject();
            }
        }
        JsonObject product = Json.o("id", p.sku, "name", p.name);
        JsonObject input = users.get(key);
        if (input == null) {
            return Json.o("product", product);
        }
        int height = input.get("height").getAsInt(), weight = input.get("weight").getAsInt();
        int[] shape = SHAPES.get(Json.str(input, "opt1")), volume = VOLUMES.get(Json.str(input, "opt2"));
        // Bust girth grows with weight and falls with height above the average for the gender.
        double girth = 52 + 0.6 * weight - 0.25 * (height - (male ? 180 : 165));
        String[] parts = p.cat.endsWith("|Джинсы") ? new String[] {"waist_girth", "hip_girth"} : new String[] {"bust_girth", "waist_girth", "hip_girth"};
        JsonArray predictions = new JsonArray();
        for (String part : parts) {
            int i = part.equals("bust_girth") ? 0 : part.equals("waist_girth") ? 1 : 2;
            JsonArray row = Json.a(part);
            for (String s : sizes) {
                row.add(ease(2 * russian(p, s, male) - girth - shape[i] - volume[i]));
            }
            predictions.add(row);
        }
        if (p.cat.endsWith("|Платья")) {
            // A dress's length depends on the height only, the same in every size.
            JsonArray length = Json.a("length");
            sizes.forEach(s -> length.add(height >= 175 ? "knee" : height >= 160 ? "long" : "ankle"));
            predictions.add(length);
        }
        // The best size leaves the tightest part closest to 2 cm of ease.
        int best = 0;
        double bestGap = Double.MAX_VALUE;
        for (int k = 0; k < sizes.size(); k++) {
            double tightest = Double.MAX_VALUE;
            for (String part : parts) {
                int i = part.equals("bust_girth") ? 0 : part.equals("waist_girth") ? 1 : 2;
                tightest = Math.min(tightest, 2 * russian(p, sizes.get(k), male) - girth - shape[i] - volume[i]);
            }
            if (Math.abs(tightest - 2) < bestGap) {
                bestGap = Math.abs(tightest - 2);
                best = k;
            }
        }
        boolean good = true;
        for (int j = 0; j < parts.length; j++) {
            good &= !predictions.get(j).getAsJsonArray().get(best + 1).getAsString().equals("tight");
        }
        JsonArray sizeList = Json.a(sizes, s -> Json.o("Российский", String.valueOf(russian(p, s, male)), "id", p.variant(s)));
        return Json.o("user", Json.o("id", key, "input", input), "product", product,
                "fit", Json.o("best_size_index", best, "best_score", good ? "good" : "poor", "sizes", sizeList, "predictions", predictions));
    }
}
