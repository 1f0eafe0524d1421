/*
 * Implements TardisService on a Retrofit client for a remote fitting API: it asks whether fit data
 * exists for a user and product, fetches body options for a gender, height and weight, and uploads
 * a user's measurements with an optional photo. Each method wraps an asynchronous Retrofit enqueue
 * in an RxJava Single or Completable, so the request starts only on subscription. Fit results are
 * joined with the bundled tardis.json asset and with the product's items. The asset turns
 * prediction codes into a title and description. The items supply missing size labels and stock.
 * The nested classes are the Gson request and response shapes.
 */
package ru.ixravel.android.service;

import androidx.core.util.Pair;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.models.Items;
import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.responses.TardisAvailableOptionsResponse;
import ru.ixravel.android.screens.product.view.tardis.TardisMeasurements;
import ru.ixravel.android.screens.product.view.tardis.TardisSize;

public final class TardisServiceRetrofit implements TardisService {

    /**
     * Built once in the constructor; all three service methods send their requests through this
     * one proxy.
     */
    private final TardisApi tardisApi;

    public TardisServiceRetrofit() {
        // BASIC level logs only request lines and response codes, never bodies, so the photo and
        // measurements sent to createUser stay out of the log.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Only the connect timeout is raised to one minute; read and write timeouts keep OkHttp's
        // defaults.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(1, TimeUnit.MINUTES)
                .build();

        // The default Gson instance maps the nested classes by their SerializedName keys and omits
        // null fields, so a null photo or body shape is left out of the request JSON rather than
        // sent as null.
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl("https://widget.tardis3d.ru/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        tardisApi = retrofit.create(TardisApi.class);
    }

    @Override
    public Single<TardisStatus> hasTardisMeasurements(final String puid, final Product product) {
        // Never emits an error: a failed request, an empty body or any combination other than the
        // two handled ones all resolve to NotAvailable, so subscribers only branch on the
        // TardisStatus subtype.
        return Single.create(emitter -> tardisApi.fit("IXRAVEL", puid, new FitBody(product.getSkuNumber()))
                .enqueue(new Callback<FitResponse>() {
                    public void onResponse(Call<FitResponse> call, Response<FitResponse> response) {
                        FitResponse responseBody = response.body();
                        if (responseBody != null) {
                            FitResponse.User tardisResponseUser = responseBody.user;
                            FitResponse.Product tardisResponseProduct = responseBody.product;
                            // The asset is read on every response with a body, even when the
                            // result will not use it; a read or parse failure gives null, which
                            // sends a user-plus-product reply to NotAvailable instead of parsing
                            // sizes.
                            JSONObject tardisJson = loadTardisJson();

                            // A user without a product also falls through to NotAvailable, as does
                            // a reply where neither is present.
                            if (tardisResponseUser != null
                                    && tardisResponseProduct != null
                                    && tardisJson != null) {
                                //Есть и пользователь, и товар — разбираем размеры
                                emitter.onSuccess(parseTardisSizes(responseBody, tardisJson, product));
                            } else if (tardisResponseUser == null && tardisResponseProduct != null) {
                                //Товар известен, но пользователь ещё не создан
                                emitter.onSuccess(new TardisStatus.AvailableSizeNotUser());
                            } else {
                                emitter.onSuccess(new TardisStatus.NotAvailable());
                            }
                        } else {
                            emitter.onSuccess(new TardisStatus.NotAvailable());
                        }
                    }

                    public void onFailure(Call<FitResponse> call, Throwable t) {
                        t.printStackTrace();
                        emitter.onSuccess(new TardisStatus.NotAvailable());
                    }
                }));
    }

    @Override
    public Single<TardisAvailableOptionsResponse> getTardisAvailableOptions(String gender, int height, int weight) {
        // Unlike hasTardisMeasurements this reports problems as errors. A null body and a
        // transport failure end in the same TardisException about height and weight. Retrofit
        // leaves the body null for a non-2xx reply.
        return Single.create(emitter -> tardisApi.getAvailableOptions(
                new GetAvailableOptionsRequestBody(
                        new GetAvailableOptionsRequestBody.User(
                                gender,
                                new GetAvailableOptionsRequestBody.User.Input(height, weight))))
                .enqueue(new Callback<TardisAvailableOptionsResponse>() {
                    public void onResponse(Call<TardisAvailableOptionsResponse> call, Response<TardisAvailableOptionsResponse> response) {
                        TardisAvailableOptionsResponse tardisResponse = response.body();

                        if (tardisResponse != null) {
                            emitter.onSuccess(tardisResponse);
                        } else {
                            emitter.onError(new TardisException("Некорректно указвн рост и вес"));
                        }
                    }

                    public void onFailure(Call<TardisAvailableOptionsResponse> call, Throwable t) {
                        t.printStackTrace();
                        emitter.onError(new TardisException("Некорректно указвн рост и вес"));
                    }
                }));
    }

    @Override
    public Completable saveTardisMeasurements(String puid, TardisMeasurements tardisMeasurements) {
        // The lambda builds the request, including any photo encoding, at subscription time;
        // subscribeOn(Schedulers.io()) at the end moves that work off the subscribing thread.
        return Completable.create(emitter -> {
            // Input's constructor takes height and weight first, unlike its field order. Body
            // shape may be null and is then omitted from the JSON. Belly and feet volume is
            // dereferenced without a check, so it must be set before calling.
            CreateUserBody.User.Input input =
                    new CreateUserBody.User.Input(
                            tardisMeasurements.getHeight(),
                            tardisMeasurements.getWeight(),
                            tardisMeasurements.getBodyShape() != null
                                    ? tardisMeasurements.getBodyShape().getCode()
                                    : null,
                            tardisMeasurements.getBellyAndFeetVolume().getCode());

            // The gender sent with the measurements is a fixed literal.
            CreateUserBody.User user =
                    new CreateUserBody.User(
                            "male",
                            input);

            // A photo is encoded only when both the photo holder and its file exist; otherwise
            // img_data stays null and is left out of the body.
            String base64Image = tardisMeasurements.getBodyShapeByPhoto() != null
                    && tardisMeasurements.getBodyShapeByPhoto().getPhotoFile() != null
                    ? tardisMeasurements.getBodyShapeByPhoto()
                    .createBase64Image(tardisMeasurements.getBodyShapeByPhoto().getPhotoFile())
                    : null;

            CreateUserBody createUserBody = new CreateUserBody(user,
                    base64Image);
            tardisApi.createUser(puid, createUserBody)
                    .enqueue(new Callback<TardisServiceRetrofit.CreateUserResponse>() {
                        // Only exactly HTTP 200 counts as success; any other code, including other
                        // 2xx codes, becomes a plain Exception carrying that code.
                        @Override
                        public void onResponse(Call<CreateUserResponse> call,
                                               Response<CreateUserResponse> response) {
                            //операция завершилась
                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                //тело ответа получено
                                if (response.body() != null) {
                                    String status = response.body().getStatus();
                                    // A 200 reply whose status is missing counts as success, as
                                    // does "ok"; any other status is turned into a user-facing
                                    // message, and an unlisted status yields a TardisException
                                    // with an empty message.
                                    if (status == null || status.equals("ok")) {
                                        emitter.onComplete();
                                    } else {
                                        //сервис вернул ошибочный статус
                                        emitter.onError(new TardisException(TardisException.mapStatusToMessage(status)));
                                    }
                                } else {
                                    //тело ответа не заполнено
                                    emitter.onError(
                                            new Exception(
                                                    "Пустое тело ответа от Tardis"));
                                }
                            } else {
                                //операция завершилась ошибкой
                                emitter.onError(
                                        new Exception(
                                                "Запрос в Tardis вернул код - " +
                                                        response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<CreateUserResponse> call, Throwable t) {
                            t.printStackTrace();
                            // Transport failures are passed through unchanged, whereas the other
                            // two methods replace or absorb them.
                            emitter.onError(t);
                        }
                    });
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The leading slash in each path resolves against the host root of the base URL; every
     * endpoint is a POST with a JSON body and asks for JSON back.
     */
    interface TardisApi {
        /**
         * Provider and puid travel in the query string while the product id goes in the body.
         */
        @Headers("Accept: application/json")
        @POST("/api/v3/fit")
        Call<FitResponse> fit(@Query("provider") String provider,
                              @Query("puid") String puid,
                              @Body FitBody fitBody);

        @Headers("Accept: application/json")
        @POST("/api/v3/available_options")
        Call<TardisAvailableOptionsResponse> getAvailableOptions(@Body GetAvailableOptionsRequestBody getAvailableOptionsRequestBody);

        /**
         * The provider segment is fixed in the path, so only puid varies; Retrofit URL-encodes it
         * as a path segment.
         */
        @Headers("Accept: application/json")
        @POST("/api/v3/users/IXRAVEL/{puid}")
        Call<CreateUserResponse> createUser(@Path("puid") String puid,
                                            @Body CreateUserBody createUserBody);
    }

    /**
     * Serialized as {"id": <sku number>}, the only field the fit request sends.
     */
    private static final class FitBody {
        @SerializedName("id")
        private final String productId;

        private FitBody(String productId) {
            this.productId = productId;
        }
    }

    /**
     * Fit reply; user and product are checked only for presence, which is why their classes have
     * no fields.
     */
    final static class FitResponse {
        @SerializedName("fit")
        private Fit fit;
        @SerializedName("user")
        User user;
        @SerializedName("product")
        Product product;


        static class User {
        }

        static class Product {
        }

        private static class Fit {
            /**
             * Zero-based position of the best entry in sizes, compared with a one-based counter in
             * parseTardisSizes.
             */
            @SerializedName("best_size_index")
            private int bestSizeIndex;
            /**
             * When this equals "poor" no size is flagged as best.
             */
            @SerializedName("best_score")
            private String bestScore;
            @SerializedName("sizes")
            private List<Size> sizes;
            /**
             * Each row is one body part: element 0 is its name, followed by one prediction code
             * per size in the order of sizes, so with three sizes a row has four elements.
             */
            @SerializedName("predictions")
            private List<List<String>> predictions;

            /**
             * The label field may be absent; parseTardisSizes then takes the label from the
             * product item whose variant code equals id.
             */
            private static class Size {
                @SerializedName("\u0420\u043e\u0441\u0441\u0438\u0439\u0441\u043a\u0438\u0439")
                private String russian;
                @SerializedName("id")
                private String id;
            }
        }
    }

    /**
     * Request for createUser; img_data carries the base64 photo and is omitted when null.
     */
    private static final class CreateUserBody {
        @SerializedName("user")
        private final User user;
        @SerializedName("img_data")
        private final String imageData;

        private CreateUserBody(User user, String imageData) {
            this.user = user;
            this.imageData = imageData;
        }

        private static class User {
            @SerializedName("gender")
            private final String gender;
            @SerializedName("input")
            private final Input input;

            private User(String gender, Input input) {
                this.gender = gender;
                this.input = input;
            }

            private static class Input {
                /**
                 * opt1 and opt2 carry the body-shape and belly-and-feet codes; opt1 may be null
                 * and then disappears from the JSON.
                 */
                @SerializedName("opt1")
                private final String bodyShape;
                @SerializedName("opt2")
                private final String bellyAndFeetVolume;
                @SerializedName("height")
                private final int height;
                @SerializedName("weight")
                private final int weight;

                private Input(int height, int weight, String bodyShape, String bellyAndFeetVolume) {
                    this.height = height;
                    this.weight = weight;
                    this.bodyShape = bodyShape;
                    this.bellyAndFeetVolume = bellyAndFeetVolume;
                }
            }
        }
    }

    /**
     * status is null when the reply lacks the key, which saveTardisMeasurements treats as success.
     */
    static final class CreateUserResponse {
        @SerializedName("status")
        String status;

        private String getStatus() {
            return status;
        }
    }

    /**
     * Options request carrying only gender, height and weight, without the opt codes that
     * createUser sends.
     */
    private static final class GetAvailableOptionsRequestBody {
        @SerializedName("user")
        private final User user;

        private GetAvailableOptionsRequestBody(User user) {
            this.user = user;
        }

        private static final class User {
            @SerializedName("gender")
            private final String gender;
            @SerializedName("input")
            private final Input input;

            private User(String gender, Input input) {
                this.gender = gender;
                this.input = input;
            }

            private static final class Input {
                @SerializedName("height")
                private final int height;
                @SerializedName("weight")
                private final int weight;

                private Input(int height, int weight) {
                    this.height = height;
                    this.weight = weight;
                }
            }
        }
    }


    /**
     * Builds one TardisSize per entry of fit.sizes, numbered from 1 by zipping with range(1, n),
     * then keeps only sizes in stock. The Observable is synchronous, so blockingGet returns on the
     * calling thread. Fit, sizes and predictions must be present; the caller checks only user and
     * product.
     */
    final TardisStatus.AvailableSizeAndUser parseTardisSizes(final FitResponse fitResponse, final JSONObject tardisJson, final Product product) {
        final List<TardisSize> tardisSizes = Observable.fromIterable(fitResponse.fit.sizes)
                .zipWith(Observable.range(1, fitResponse.fit.sizes.size()), Pair::create)
                .map(pair -> {
                    FitResponse.Fit.Size responseTardisSize = pair.first;
                    // Example: with three sizes and bestSizeIndex 1, the second size gets
                    // sizeIndex 2. In a row ["waist_girth","a","b","c"] it reads "b". Since 2 - 1
                    // == 1, it is marked best unless bestScore is "poor".
                    int sizeIndex = pair.second;

                    List<TardisSize.BodyPart> tardisSizePredictions = new ArrayList<>();

                    for (int i = 0; i < fitResponse.fit.predictions.size(); i++) {
                        List<String> tardisPredictions = fitResponse.fit.predictions.get(i);
                        String tardisBodyPartTitle = tardisPredictions.get(0);

                        // Rows whose name or code cannot be resolved give null and are skipped, so
                        // a size may carry fewer body parts than there are rows.
                        TardisSize.BodyPart predictionBodyPart = parseTardisPrediction(tardisBodyPartTitle, tardisPredictions.get(sizeIndex), tardisJson);
                        if (predictionBodyPart != null) {
                            tardisSizePredictions.add(predictionBodyPart);
                        }
                    }

                    if (responseTardisSize.russian != null) {
                        return new TardisSize(
                                responseTardisSize.id,
                                responseTardisSize.russian,
                                tardisSizePredictions,
                                ((sizeIndex - 1 == fitResponse.fit.bestSizeIndex) && !fitResponse.fit.bestScore.equals("poor")));
                    } else {
                        // No label in the reply: the first product item whose variant code equals
                        // the size id supplies it, and if none matches the label stays null.
                        String size = null;

                        //Пытаемся получить из продукта
                        for (Items productItem : product.getItems()) {
                            if (productItem.getVariantCode().equals(responseTardisSize.id)) {
                                size = productItem.getSize();
                                break;
                            }
                        }

                        return new TardisSize(
                                responseTardisSize.id,
                                size,
                                tardisSizePredictions,
                                ((sizeIndex - 1 == fitResponse.fit.bestSizeIndex) && !fitResponse.fit.bestScore.equals("poor")));
                    }

                })
                .filter(tardisSize -> {
                    // A size is kept only if the first item whose variant code equals the size's
                    // manufacturer title has availability above zero; with no matching item it is
                    // dropped.
                    for (Items productItem : product.getItems()) {
                        if (productItem.getVariantCode().equals(tardisSize.getManufacturerTitle())) {
                            return productItem.getAvailable() > 0;
                        }
                    }
                    return false;
                })
                .toList()
                .blockingGet();
        return new TardisStatus.AvailableSizeAndUser(tardisSizes);
    }

    /**
     * Reads the tardis.json asset through the application context and parses it; any exception is
     * printed and returned as null, which stops hasTardisMeasurements from parsing sizes.
     */
    final JSONObject loadTardisJson() {
        try {
            InputStream is = AndroidApplication.applicationComponent().context().getAssets().open("tardis.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up recommendation.descriptions[prediction] in the asset, an array whose first element
     * is the title and second the description, then maps the body-part name to a Type. Unlisted
     * names and codes missing from the asset, which raise JSONException, both return null.
     */
    private TardisSize.BodyPart parseTardisPrediction(String tardisBodyPartTitle,
                                                      String tardisPrediction,
                                                      JSONObject tardisJson) {
        try {
            JSONArray featData = tardisJson
                    .getJSONObject("recommendation")
                    .getJSONObject("descriptions")
                    .getJSONArray(tardisPrediction);

            String title = featData.get(0).toString();
            String description = tardisJson.getJSONObject("recommendation").getJSONObject("descriptions").getJSONArray(tardisPrediction).get(1).toString();
            switch (tardisBodyPartTitle) {
                case "bust_girth":
                    return new TardisSize.BodyPart(
                            TardisSize.BodyPart.Type.BUST,
                            title,
                            description);
                case "length":
                    // A length whose description contains this fixed substring is classed as
                    // LENGTH_UNIVERSAL instead of LENGTH.
                    if (description.contains("щикол")) {
                        return new TardisSize.BodyPart(
                                TardisSize.BodyPart.Type.LENGTH_UNIVERSAL,
                                title,
                                description);
                    }
                    return new TardisSize.BodyPart(
                            TardisSize.BodyPart.Type.LENGTH,
                            title,
                            description);
                case "hip_girth":
                    return new TardisSize.BodyPart(
                            TardisSize.BodyPart.Type.HIPS,
                            title,
                            description);
                case "waist_girth":
                    return new TardisSize.BodyPart(
                            TardisSize.BodyPart.Type.WAIST,
                            title,
                            description);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Error whose message is meant as text for the user, built from a fixed phrase or from a
     * createUser status.
     */
    public static final class TardisException extends Exception {
        TardisException(String message) {
            super(message);
        }

        /**
         * Maps createUser status codes, mostly about the uploaded photo, to user messages; any
         * unlisted status gives an empty string, so the exception's message is then empty.
         */
        static String mapStatusToMessage(String status) {
            switch (status) {
                case "image_bad_file":
                    return "Загрузите фото фигуры или выберите из редложенных вариантов";
                case "image_not_rgb":
                    return "Загрузите фото в формате RGB";
                case "human_stand_closer":
                    return "Сфотографируйтесь ближе к камере";
                case "human_bad_pose":
                    return "Примите верную позу";
                case "human_occluded":
                    return "Ваша фигура на снимке - размыта";
                case "human_not_found":
                    return "На фото должна присутствовать ваша фигура";
                case "unknown_error":
                    return "Ошибка при обработке фото - попробуйте загрузить другое";
                default:
                    return "";
            }
        }
    }
}
