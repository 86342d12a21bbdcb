/*
 * Declares the Retrofit service for a single endpoint, Services.aspx. Every method sends a GET
 * there and names the server operation in the MethodName query parameter, with any other arguments
 * sent as more query parameters. Each method returns an unexecuted Call, so nothing reaches the
 * network until the caller runs execute() or enqueue(). JSON replies become the declared model
 * types through the Retrofit instance's converter, which Client sets to Gson.
 */
package com.zensanex.Map;

import com.zensanex.model.AreaModel;
import com.zensanex.model.EnquiryDataList;
import com.zensanex.model.HardwareList;
import com.zensanex.model.Jobstatuscheck;
import com.zensanex.model.Salesmodel;
import com.zensanex.model.SerialModel;
import com.zensanex.model.StateModel;
import com.zensanex.model.TecModel;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface at runtime, so adding an endpoint means
 * only a new annotated method here.
 */
public interface Api
{
    /**
     * Sends one location point as text together with the employee id, time and address. The reply
     * is read as ShowModel, the same type getTimeLine returns.
     */
    @GET("Services.aspx")
    Call<ShowModel> hello( @Query("MethodName") String MethodName ,
            @Query("latlan") String latlan, @Query("empid") String empid, @Query("time") String time,@Query("address") String address);

    @GET("Services.aspx")
    Call<ShowModel> getTimeLine( @Query("MethodName") String MethodName,@Query("empid") String empid);

    @GET("Services.aspx")
    Call<SalesDashModel> Salesdash(@Query("MethodName") String MethodName);


    @GET("Services.aspx")
    Call<SalesDashModel> salesdash11(@Query("MethodName") String MethodName,@Query("empid") String empid);

    @GET("Services.aspx")
    Call<SalesDashboardModel> Salesdash1(@Query("MethodName") String MethodName);

    @GET("Services.aspx")
    Call<TecModel> TechnicianList1(@Query("MethodName") String MethodName);


    /**
     * Returns the raw ResponseBody with no conversion, so the caller must read and close it.
     * Retrofit adds one productlist parameter for each list element, so an empty list adds none.
     */
    @GET("Services.aspx")
    Call<ResponseBody> appointment(  @Query("MethodName") String MethodName,
                                     @Query("CustomerName") String CustomerName,
                                     @Query("MobileNo") String MobileNo,
                                     @Query("EmailId") String EmailId,
                                     @Query("Address") String Address,
                                     @Query("AreaCode") String AreaCode,
                                     @Query("StateCode") String StateCode,
                                     @Query("City") String City,
                                     @Query("Appoinment") String Appoinment,
                                     @Query("EnquiryId") String EnquiryId,
                                     @Query("CustomerId") String CustomerId,
                                     @Query("commitDate") String commitDate,
                                     @Query("commitTime") String commitTime,
                                     @Query("productlist") ArrayList<String> productlist
    );


    @GET("Services.aspx")
    Call<Salesmodel> getTechnicianList( @Query("MethodName") String MethodName );


    @GET("Services.aspx")
    Call<EnquiryDataList> getEnquiryList(  @Query("MethodName") String MethodName );

    @GET("Services.aspx")
    Call<HardwareList> getMaterials( @Query("MethodName") String MethodName );

    @GET("Services.aspx")
    Call<AreaModel> getArea(  @Query("MethodName") String MethodName );

    @GET("Services.aspx")
    Call<StateModel> getState(  @Query("MethodName") String MethodName );


    /**
     * Serial lookup for one material code, scoped by employee id.
     */
    @GET("Services.aspx")
    Call<SerialModel> matSerial(  @Query("MethodName") String MethodName ,@Query("MatCode") String MatCode,@Query("empid") String empid  );
    @GET("Services.aspx")
    Call<Jobstatuscheck> check1(@Query("MethodName") String MethodName,@Query("MachineId") String MachineId);

}
