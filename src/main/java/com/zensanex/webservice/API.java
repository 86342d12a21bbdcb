/*
 * Declares the Retrofit calls behind the admin and technician screens. Callers build them with
 * RestAdapter.getInstance().getRetrofit().create(API.class) and enqueue them, as
 * JobDetailsActivity does. Every call targets Services.aspx relative to the Retrofit base URL; the
 * GET calls put their arguments in the query string and the two POST calls send multipart forms.
 * Calls that return a model type rely on the Retrofit's converter to build it, and a reply it
 * cannot convert goes to onFailure. Calls that return ResponseBody leave reading the reply to the
 * caller. In uploadFile nearly every field is a positional RequestBody, so arguments passed out of
 * order still compile and go out under the wrong part names.
 */
package com.zensanex.webservice;

import com.zensanex.model.AdminCompletedJobData;
import com.zensanex.model.AdminJobData;
import com.zensanex.model.GetTechniciansLocation;
import com.zensanex.model.HardwareList;
import com.zensanex.model.HelpRequestList;
import com.zensanex.model.Service;
import com.zensanex.model.TechnicianList;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The admin and technician calls to Services.aspx. MethodName picks the server operation; the
 * calls whose callers pass none carry it in the path.
 */
public interface API {
    /**
     * Only MethodName is sent: the caller's string picks the operation, and the reply is converted
     * into AdminJobData.
     */
    @GET("Services.aspx")
    Call<AdminJobData> getAllJobs(@Query("MethodName") String MethodName);

    @GET("Services.aspx")
    Call<TechnicianList> getTechnicianList(@Query("MethodName") String MethodName);

    /**
     * Arguments are sent as given. Retrofit leaves out a query parameter whose value is null, so a
     * null JobId or TechId drops that parameter from the URL instead of sending it empty.
     */
    @GET("Services.aspx")
    Call<ResponseBody> allocateJobToTechnician(@Query("MethodName") String MethodName, @Query("JobId") String JobId, @Query("TechId") String TechId);

    @GET("Services.aspx")
    Call<GetTechniciansLocation> getTechnicianLocations(@Query("MethodName") String MethodName);

    @GET("Services.aspx")
    Call<AdminCompletedJobData> getCompletedJobs(@Query("MethodName") String MethodName);

    /**
     * Status is passed as free text; nothing here restricts its values.
     */
    @GET("Services.aspx")
    Call<ResponseBody> closeJob(@Query("MethodName") String MethodName, @Query("JobId") String JobId, @Query("Status") String Status);

    @GET("Services.aspx")
    Call<HelpRequestList> getrequestList(@Query("MethodName") String MethodName);

    /**
     * Help requests are identified by Id, not JobId.
     */
    @GET("Services.aspx")
    Call<ResponseBody> closeRequest(@Query("MethodName") String MethodName, @Query("Id") String Id);

    /**
     * JobDetailsActivity reads this raw body as JSON with a "MachineDetails" array whose first
     * entry holds ModelName, SerialNum and JobType.
     */
    @GET("Services.aspx")
    Call<ResponseBody> getSerialModel(@Query("MethodName") String MethodName, @Query("JobId") String JobId);

    @GET("Services.aspx")
    Call<ResponseBody> resendOTP(@Query("MethodName") String MethodName, @Query("JobId") String JobId);

    @GET("Services.aspx")
    Call<ResponseBody> getReport(@Query("MethodName") String MethodName, @Query("JobId") String JobId);

    /**
     * Unlike the other job calls, MailId comes before JobId. Both are Strings, so swapped
     * arguments compile and send the wrong values.
     */
    @GET("Services.aspx")
    Call<ResponseBody> getReportEmail(@Query("MethodName") String MethodName, @Query("MailId") String MailId, @Query("JobId") String JobId);

    @GET("Services.aspx")
    Call<ResponseBody> verifyOTP(@Query("MethodName") String MethodName, @Query("JobId") String JobId, @Query("OTP") String OTP);

    /**
     * JobId, MobileNo and Name are positional Strings, and callers must keep this order.
     */
    @GET("Services.aspx")
    Call<ResponseBody> RequestOTP(@Query("MethodName") String MethodName, @Query("JobId") String JobId, @Query("MobileNo") String MobileNo, @Query("Name") String Name);

    /**
     * MethodName alone selects what the server returns, and the converter fills HardwareList from
     * the reply.
     */
    @GET("Services.aspx")
    Call<HardwareList> getMaterials(@Query("MethodName") String MethodName);

    @GET("Services.aspx")
    Call<Service> getService(@Query("MethodName") String MethodName);

    /**
     * Each quotation row goes out as one "list" value.
     */
    @GET("Services.aspx?MethodName=ReopenJobs")
    Call<ResponseBody> ReopenJobs(@Query("JobId") String JobId, @Query("list") List<String> list,
                                  @Query("TotalAmount") String TotalAmount, @Query("Subject") String Subject,
                                  @Query("Detail1") String Detail1, @Query("Detail2") String Detail2,
                                  @Query("Detail3") String Detail3, @Query("Detail4") String Detail4,
                                  @Query("Detail5") String Detail5, @Query("Detail6") String Detail6,
                                  @Query("Detail7") String Detail7, @Query("Detail8") String Detail8);

    /**
     * The two signature images are unnamed MultipartBody.Part values, which carry their own form
     * name and filename. JobId and CustomerName take their part names from the annotations.
     */
    @Multipart
    @POST("Services.aspx?MethodName=UpdateSignature")
    Call<ResponseBody> getUpdateSignature(@Part("JobId") RequestBody JobId, @Part("CustomerName") RequestBody CustomerName,
                                          @Part MultipartBody.Part SignImage, @Part MultipartBody.Part SignImage1);

    /**
     * The field service report: the "Images" parts first, then the text parts in the order
     * FieldServiceReport passes them. Each spare line is one "list" part.
     */
    @Multipart
    @POST("Services.aspx?MethodName=UploadReport")
    Call<ResponseBody> uploadFile(@Part MultipartBody.Part[] Images, @Part("JobId") RequestBody JobId,
                                  @Part("ServiceType") RequestBody ServiceType, @Part("Report") RequestBody Report,
                                  @Part("Remark1") RequestBody Remark1, @Part("Remark2") RequestBody Remark2,
                                  @Part("Status") RequestBody Status, @Part("EmployeeStatus") RequestBody EmployeeStatus,
                                  @Part("CustomerFeedback") RequestBody CustomerFeedback,
                                  @Part("Latitude") RequestBody Latitude, @Part("Longitude") RequestBody Longitude,
                                  @Part("Test1") RequestBody Test1, @Part("Test2") RequestBody Test2,
                                  @Part("Test3") RequestBody Test3, @Part("Test4") RequestBody Test4,
                                  @Part("Test5") RequestBody Test5, @Part("Test6") RequestBody Test6,
                                  @Part("Test7") RequestBody Test7, @Part("Test8") RequestBody Test8,
                                  @Part("Test9") RequestBody Test9, @Part("Test10") RequestBody Test10,
                                  @Part("Test11") RequestBody Test11, @Part("Test12") RequestBody Test12,
                                  @Part("Test13") RequestBody Test13, @Part("Test14") RequestBody Test14,
                                  @Part("Test15") RequestBody Test15, @Part("Test16") RequestBody Test16,
                                  @Part("Note1") RequestBody Note1, @Part("Note2") RequestBody Note2,
                                  @Part("Electrical1") RequestBody Electrical1, @Part("Electrical2") RequestBody Electrical2,
                                  @Part("Electrical3") RequestBody Electrical3, @Part("Electrical4") RequestBody Electrical4,
                                  @Part("Electrical5") RequestBody Electrical5, @Part("Electrical6") RequestBody Electrical6,
                                  @Part("Electrical7") RequestBody Electrical7, @Part("Electrical8") RequestBody Electrical8,
                                  @Part("Electrical9") RequestBody Electrical9, @Part("Electrical10") RequestBody Electrical10,
                                  @Part("Electrical11") RequestBody Electrical11, @Part("Electrical12") RequestBody Electrical12,
                                  @Part("Electrical13") RequestBody Electrical13, @Part("Electrical14") RequestBody Electrical14,
                                  @Part("Electrical15") RequestBody Electrical15, @Part("Total") RequestBody Total,
                                  @Part("list") List<String> list,
                                  @Part("BillNo") RequestBody BillNo, @Part("PaidAmount") RequestBody PaidAmount,
                                  @Part("BillNoClean") RequestBody BillNoClean, @Part("PaymentType") RequestBody PaymentType,
                                  @Part("PaymentState") RequestBody PaymentState, @Part("ChequeNo") RequestBody ChequeNo,
                                  @Part("ChequeDate") RequestBody ChequeDate, @Part("SystemVoltage") RequestBody SystemVoltage,
                                  @Part("Battery") RequestBody Battery, @Part("Load") RequestBody Load,
                                  @Part("ObservedProblem") RequestBody ObservedProblem, @Part("Rectification") RequestBody Rectification,
                                  @Part("CHV") RequestBody CHV, @Part("DISCHV") RequestBody DISCHV,
                                  @Part("CHGA") RequestBody CHGA, @Part("DISCA") RequestBody DISCA,
                                  @Part("LCA") RequestBody LCA, @Part("NewBattery") RequestBody NewBattery,
                                  @Part("Remarks") RequestBody Remarks);
}
