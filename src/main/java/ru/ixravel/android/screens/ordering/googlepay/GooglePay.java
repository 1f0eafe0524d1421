/*
 * Wraps the Google Pay wallet client for ordering: it checks whether the device can pay, opens the
 * card picker, and sends the chosen card's token to the app's server to charge an order. Card
 * selection takes a round trip through an activity. selectCard launches the picker with a fixed
 * request code, and the host activity must pass the result on to parseResult, which pushes a
 * transaction or a failure into the subjects selectCard is waiting on. The token from the last
 * selection is kept in a field that pay reads, so selectCard must succeed before pay. A flag stops
 * a second payment from starting while one is running.
 */
package ru.ixravel.android.screens.ordering.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.network.ixravel.IxravelApi;

public final class GooglePay {

    /**
     * Request code the picker result comes back with in the host activity's onActivityResult.
     */
    public static final int LOAD_GOOGLE_PAY_DATA_REQUEST_CODE = 444;

    /**
     * Gateway name and merchant id go into the tokenization parameters, so Google Pay returns a
     * token for that gateway.
     */
    private static final String SBERBANK_GATEWAY = "sberbank";
    private static final String SBERBANK_MERCHANT_ID = "YOUR_GATEWAY_MERCHANT_ID";

    private static GooglePay instance;

    /**
     * Lazily created; ixravelApi is used only on the first call, and later arguments are ignored.
     */
    public static GooglePay getInstance(IxravelApi ixravelApi) {
        if (instance == null) {
            instance = new GooglePay(AndroidApplication.applicationComponent().context(), ixravelApi);
        }
        return instance;
    }

    private final PaymentsClient paymentsClient;
    /**
     * Neither subject replays old values, so selectCard only sees events emitted after it
     * subscribes.
     */
    private final PublishSubject<Transaction> transaction = PublishSubject.create();
    /**
     * Errors are sent as items rather than through onError, which keeps the subject usable for
     * later selections.
     */
    private final PublishSubject<Throwable> failure = PublishSubject.create();

    private final IxravelApi ixravelApi;

    /**
     * Set when selectCard succeeds and read by pay; it stays null until then and is not reset
     * after a payment.
     */
    private String transactionToken;
    /**
     * Cleared when pay is called and set again only by the outcome handlers inside pay.
     */
    private boolean readyForPayment = true;

    private GooglePay(Context context, IxravelApi ixravelApi) {
        this.ixravelApi = ixravelApi;
        paymentsClient = Wallet.getPaymentsClient(context, new Wallet.WalletOptions.Builder()
                .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build());
    }

    public PublishSubject<Transaction> getTransaction() {
        return transaction;
    }

    public Single<Boolean> isReadyToPay() {
        // The request is built inside create, so it runs again on each subscription; the answer
        // arrives through the Task's completion listener.
        return Single.create(emitter -> {
            IsReadyToPayRequest request = IsReadyToPayRequest.newBuilder()
                    .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                    .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                    .setExistingPaymentMethodRequired(true)
                    .build();
            paymentsClient.isReadyToPay(request).addOnCompleteListener(task -> {
                try {
                    // getResult rethrows the task's failure as ApiException, which becomes the
                    // Single's error.
                    emitter.onSuccess(task.getResult(ApiException.class));
                } catch (ApiException exception) {
                    emitter.onError(exception);
                }
            });
        });
    }

    public Single<String> selectCard(Activity context, double priceRub) {
        // Launches the picker first and only then subscribes to the outcome subjects, because the
        // launch action has to complete before andThen subscribes.
        return Completable.fromAction(() -> AutoResolveHelper
                .resolveTask(paymentsClient.loadPaymentData(createPaymentDataRequest(Double.toString(priceRub))),
                        context, LOAD_GOOGLE_PAY_DATA_REQUEST_CODE))
                .andThen(transaction.mergeWith(failure.flatMap(e -> Observable.<Transaction>error(e))))
                .take(1)
                .singleOrError()
                .doOnSuccess(t -> transactionToken = t.token)
                .map(t -> t.card);
    }

    public Completable pay(String orderId, double priceRub) {
        // When a payment is already running, returns a Completable that completes at once without
        // charging.
        if (readyForPayment) {
            readyForPayment = false;
            // The token is read at subscription time, not at call time, so a selection finished
            // after pay was called but before subscription still counts.
            return Single.<String>create(emitter -> {
                        if (transactionToken == null) {
                            emitter.onError(new GooglePayException("Пустой токен транзакции"));
                        } else {
                            emitter.onSuccess(transactionToken);
                        }
                    })
                    .flatMap(token -> ixravelApi.processGooglePayTransaction(Base64.encodeToString(
                                    token.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), orderId, Math.round(priceRub * 100)))
                    .flatMapCompletable(response -> {
                        // The flag is reset on both branches, so a rejected payment can be
                        // retried.
                        if (response.isSuccess()) {
                            readyForPayment = true;
                            return Completable.complete();
                        }
                        readyForPayment = true;
                        return Completable.error(new GooglePayException("При оплате с помощью Google Pay произошла ошибка"));
                    })
                    .onErrorResumeNext(throwable -> {
                        readyForPayment = true;
                        return Completable.error(new GooglePayException(throwable.getMessage()));
                    });
        }
        return Completable.complete();
    }

    private PaymentDataRequest createPaymentDataRequest(String priceRub) {
        // Gateway tokenization makes Google Pay return a token meant for the named gateway instead
        // of raw card details.
        PaymentMethodTokenizationParameters params = PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                .addParameter("gateway", SBERBANK_GATEWAY)
                .addParameter("gatewayMerchantId", SBERBANK_MERCHANT_ID)
                .build();

        return PaymentDataRequest.newBuilder()
                .setTransactionInfo(TransactionInfo.newBuilder()
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setTotalPrice(priceRub)
                        .setCurrencyCode("RUB")
                        .build())
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .setCardRequirements(CardRequirements.newBuilder()
                        .addAllowedCardNetworks(Arrays.asList(WalletConstants.CARD_NETWORK_MASTERCARD, WalletConstants.CARD_NETWORK_VISA))
                        .build())
                .setPaymentMethodTokenizationParameters(params)
                .build();
    }

    /**
     * Ignores other request codes. Only RESULT_OK with a token emits a transaction; an error or a
     * cancellation makes selectCard fail.
     */
    public void parseResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == LOAD_GOOGLE_PAY_DATA_REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    PaymentData data = PaymentData.getFromIntent(intent);
                    // If there is no token, nothing is emitted and selectCard keeps waiting.
                    if (data != null && data.getPaymentMethodToken() != null) {
                        String token = data.getPaymentMethodToken().getToken();
                        // The label joins the card network and the card details with a dotted
                        // separator; selectCard returns it.
                        getTransaction().onNext(new Transaction(token, data.getCardInfo().getCardNetwork() + " ••••" + data.getCardInfo().getCardDetails()));
                    }
                    break;
                case AutoResolveHelper.RESULT_ERROR:
                    AutoResolveHelper.getStatusFromIntent(intent);
                    failure.onNext(new GooglePayException("При выборе карты в Google Pay произошла ошибка"));
                    break;
                case Activity.RESULT_CANCELED:
                    failure.onNext(new GooglePayException("Выбор карты в Google Pay отменён"));
                    break;
            }
        }
    }

    /**
     * Pairs the payment token with a display label for the chosen card; GooglePay reads the
     * private fields directly.
     */
    public static class Transaction {

        private final String token;
        private final String card;

        public Transaction(String token, String card) {
            this.token = token;
            this.card = card;
        }

        public String getToken() {
            return token;
        }

        public String getCard() {
            return card;
        }

    }

}
