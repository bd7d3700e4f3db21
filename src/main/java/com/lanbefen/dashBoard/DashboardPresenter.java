/*
 * Requests two dashboard figures for the current day and hands the results to a DashboardView.
 * Each fetch method builds a JSON body with FromDate and ToDate, encrypts it with ApiClient,
 * checks it with ResponseValidator, reads a token and passes both to a DashboardRequest whose
 * callback is this presenter. Replies arrive through the DashboardCallback methods, which decrypt,
 * validate and parse them with Gson. The view receives either the first parsed item or an error
 * text. The logger, validator and view are shared by all calls, while each call makes its own
 * ApiClient.
 */
package com.lanbefen.dashBoard;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbefen.network.ApiClient;
import com.lanbefen.network.TokenProvider;
import com.lanbefen.dashBoard.model.DashboardMenuItem;
import com.lanbefen.dashBoard.model.DashboardNotification;
import com.lanbefen.dashBoard.request.DashboardCallback;
import com.lanbefen.dashBoard.request.DashboardRequest;
import com.lanbefen.logging.DebugLogger;
import com.lanbefen.utils.ResponseValidator;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class DashboardPresenter implements DashboardApi, DashboardCallback {

    private DebugLogger logger;
    private ResponseValidator responseValidator;
    private DashboardView view;

    /**
     * Every result and every error text from the fetches and callbacks below goes to this view, so
     * it has to be set before any fetch starts.
     */
    public DashboardPresenter(DashboardView view)
    {
        logger=new DebugLogger();
        responseValidator=new ResponseValidator();
        this.view = view;
    }

    /**
     * Asks for today's success and fail counts. Nothing is returned here; the answer is delivered
     * later to this presenter's callback methods through DashboardRequest.
     */
    public void fetchSuccessFailCount()
    {
        try
        {
            // Both From and To carry today's date in Latin digits, so the query covers a single
            // day.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String date = dateFormat.format(new Date());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FromDate",date);
            jsonObject.put("ToDate",date);

            String requestData=jsonObject.toString();
            logger.log("GetSuccessFailCountRequest",requestData);

            ApiClient apiClient=new ApiClient();
            // An encrypted request that fails validation stops the flow before any token is read
            // or a request is made.
            String encryptedRequest=apiClient.encrypt(requestData);
            logger.log("GetSuccessFailCountRequest",encryptedRequest);

            if(!responseValidator.isValid(encryptedRequest))
            {
                view.showError("Unable to fetch data");
                return;
            }

            TokenProvider tokenProvider=new TokenProvider();
            // trim strips surrounding whitespace from the stored token before it is sent. A null
            // token would throw here and end in the catch block with the generic message.
            String token=tokenProvider.getToken().trim();

            DashboardRequest request=new DashboardRequest();
            // Setting this presenter as the callback before sending is what routes the reply to
            // the on... methods below.
            request.callback=this;

            // Sends the encrypted request together with the token.
            request.requestSuccessFail(encryptedRequest,token);

        }catch (Exception e)
        {
            // Any failure while building, encrypting or sending ends here, so the user sees the
            // same message as for a rejected request.
            e.printStackTrace();
            view.showError("Unable to fetch data");
        }
    }

    /**
     * Follows the same steps as fetchSuccessFailCount for the commission figure. Here the date is
     * formatted outside the try, and a caught exception shows "Unable to load dashboard data!"
     * rather than the validation message.
     */
    public void fetchTotalCommission() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String date = dateFormat.format(new Date());

        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FromDate",date);
            jsonObject.put("ToDate",date);

            String requestData=jsonObject.toString();
            logger.log("getTotalCommission",requestData);

            ApiClient apiClient=new ApiClient();
            String encryptedRequest=apiClient.encrypt(requestData);
            logger.log("getTotalCommission",encryptedRequest);

            if(!responseValidator.isValid(encryptedRequest))
            {
                view.showError("Unable to fetch data");
                return;
            }

            TokenProvider tokenProvider=new TokenProvider();
            String token=tokenProvider.getToken().trim();

            DashboardRequest request=new DashboardRequest();
            request.callback=this;

            request.requestTotalCommission(encryptedRequest,token);

        }catch (Exception e)
        {
            e.printStackTrace();
            view.showError("Unable to load dashboard data!");
        }
    }

    /**
     * Decrypts the reply, validates it and reads it as a JSON array of DashboardMenuItem. Only the
     * first element is shown, and any further elements are ignored.
     */
    @Override
    public void onSuccessFailResponse(String data) {

        try
        {
            logger.log("Success/Fail response",data);

            ApiClient client=new ApiClient();
            data =client.decrypt(data);

            logger.log("Success/Fail response",data);

            if(!responseValidator.isValid(data))
            {
                view.showError("Unable to load dashboard data!");
                return;
            }

            Gson gson=new Gson();
            Type type = new TypeToken<ArrayList<DashboardMenuItem>>(){}.getType();
            // A null result from Gson would make the size check below throw, which ends in the
            // catch block with the same error.
            ArrayList<DashboardMenuItem> menuItems = gson.fromJson(data,type);

            // An empty array counts as a failure rather than leaving the view unchanged.
            if(menuItems.size()<=0)
            {
                view.showError("Unable to load dashboard data!");
                return;
            }

            DashboardMenuItem item=menuItems.get(0);
            view.showMenuItem(item);

        }catch (Exception e)
        {
            e.printStackTrace();
            view.showError("Unable to load dashboard data!");
        }
    }

    /**
     * Parses the reply as a JSON array of DashboardNotification the same way and passes only its
     * first entry to showNotification.
     */
    @Override
    public void onTotalCommissionResponse(String data) {

        try
        {
            logger.log("Total Commission response",data);

            ApiClient client=new ApiClient();
            data =client.decrypt(data);
            logger.log("Total Commission response",data);

            if(!responseValidator.isValid(data))
            {
                view.showError("Unable to load dashboard data!");
                return;
            }

            Gson gson=new Gson();
            Type type = new TypeToken<ArrayList<DashboardNotification>>(){}.getType();
            ArrayList<DashboardNotification> menuItems = gson.fromJson(data,type);

            if(menuItems.size()<=0)
            {
                view.showError("Unable to load dashboard data!");
                return;
            }

            DashboardNotification item=menuItems.get(0);
            view.showNotification(item);

        }catch (Exception e)
        {
            e.printStackTrace();
            view.showError("Unable to load dashboard data!");
        }

    }

    @Override
    public void onFetchStarted(String message) {

    }

    @Override
    public void onFetchFailed(String message) {

    }

    /**
     * The decrypted failure body itself becomes the error text shown to the user. If decryption
     * throws, the generic message is shown instead.
     */
    @Override
    public void onSuccessFailFailure(String data) {

        try
        {
            logger.log("Success/Fail Fail response",data);

            ApiClient client=new ApiClient();
            data =client.decrypt(data);
            logger.log("Success/Fail Fail response",data);

            view.showError(data);

        }catch (Exception e)
        {
            e.printStackTrace();
            view.showError("Unable to load dashboard data!");
        }
    }

    /**
     * Mirrors onSuccessFailFailure for the commission request.
     */
    @Override
    public void onTotalCommissionFailure(String data) {

        try
        {
            logger.log("Total Commission Fail response",data);

            ApiClient client=new ApiClient();
            data =client.decrypt(data);
            logger.log("Total Commission Fail response",data);

            view.showError(data);

        }catch (Exception e)
        {
            e.printStackTrace();
            view.showError("Unable to load dashboard data!");
        }

    }

    /**
     * Passes the message straight to the view, without decryption or validation.
     */
    @Override
    public void onDashboardSuccess(String message) {

        view.showMessage(message);
    }
}
