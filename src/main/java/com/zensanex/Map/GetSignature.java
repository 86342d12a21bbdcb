/*
 * Collects two hand-drawn signatures and a customer name for a job, then uploads them in one
 * multipart request. Two inner views turn finger strokes into paths. They also set the shared
 * hasSignature and hasSecondSignature flags and enable or disable the save and update buttons. The
 * update button checks that the name is not empty and that both flags are set, then opens a
 * confirmation dialog. On yes, each pad's layout is rendered to JPEG bytes and Upload sends the
 * job id, name and both images. When the server's Info field reads "true", the activity returns
 * RESULT_OK and closes.
 */
package com.zensanex.Map;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zensanex.R;
import com.zensanex.helper.Helper;
import com.zensanex.ui.BaseAppcompatActivty;
import com.zensanex.webservice.API;
import com.zensanex.webservice.RestAdapter;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GetSignature extends AppCompatActivity {
    /**
     * Read from the JOB_ID extra in onCreate. It is sent as a text part and also forms the file
     * name of both image parts.
     */
    String jobId;
    signature signaturePad;
    signature1 secondSignaturePad;
    RelativeLayout rootLayout;
    private API mAPI;
    private Retrofit mClient;
    LinearLayout signaturePadLayout ;
    LinearLayout secondSignaturePadLayout;
    LinearLayout customerLayout ;
    LinearLayout detailsLayout ;
    Button clearButton ;
    Button saveButton ;
    Button updateButton ;
    private EditText txtName;
    private EditText txtName1;
    Button customerSectionButton ;
    Button technicianSectionButton ;
    ImageView clearIcon;
    ImageView clearSecondIcon ;
    /**
     * JPEG bytes of the first pad's layout, written by signature.save. Upload reads them, so save
     * must have run first, which alert ensures.
     */
    ByteArrayOutputStream signatureBytes;
    /**
     * JPEG bytes of the second pad's layout, written by signature1.save1. Only alert calls save1
     * before Upload reads them.
     */
    ByteArrayOutputStream secondSignatureBytes;
    String customerName= "";
    /**
     * Set true by any touch on the first pad and false by its clear. Together with
     * hasSecondSignature it decides whether the update click opens the confirmation dialog.
     */
    boolean hasSignature =false;
    boolean hasSecondSignature =false;

    /**
     * On yes, both pads are rendered before Upload, so signatureBytes and secondSignatureBytes
     * hold the current strokes when the parts are built. Choosing no just closes the dialog
     * without rendering or sending anything.
     */
    private void alert()
    {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to Upload")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        signaturePad.save();
                        secondSignaturePad.save1();


                        Upload();

                    }})
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)

                .show();
    }
    public void Upload() {
        // Read again at send time, so the text part carries whatever the field holds at that
        // moment.
        customerName = txtName.getText().toString();

        if(Helper.isConnected(this)) {

            // Shown only on the connected path, and every branch of both callbacks below hides it
            // again.
            BaseAppcompatActivty.showLoadingDialog(this);

            // create RequestBody instances from the signature image bytes
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("image/*"),
                            signatureBytes.toByteArray());

            RequestBody requestFile1 =
                    RequestBody.create(
                            MediaType.parse("image/*"),
                            secondSignatureBytes.toByteArray());


            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("SignImage", jobId+"sign", requestFile);
            // Both image parts use the same file name, jobId followed by "sign"; they differ only
            // in their part names SignImage and SignImage1.
            MultipartBody.Part body1 =
                    MultipartBody.Part.createFormData("SignImage1", jobId+"sign", requestFile1);




            // The job id and customer name travel as text/plain parts beside the two images.
            RequestBody jbid =
                    RequestBody.create(MediaType.parse("text/plain"), jobId);

            // add another part within the multipart request
            RequestBody cusname =
                    RequestBody.create(MediaType.parse("text/plain"), customerName);
            Call<ResponseBody> call;
            // enqueue returns at once with the loading dialog still up. On Android, Retrofit
            // delivers the callbacks on the main thread, so they can show toasts and finish the
            // activity directly.
            call = mAPI.getUpdateSignature(jbid, cusname, body, body1);




            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    if (response.body() != null) {

                        // The whole body is read into a string and parsed as a JSON object.
                        // Success needs an Info key whose value, read as a string, equals "true".
                        // So {"Info":"true"} closes the screen, a boolean true passes too because
                        // getString converts it, and {"Info":"false"} shows a retry toast.
                        String array = Helper.fromStream(response.body().byteStream());


                        try {
                            JSONObject jsonObject = new JSONObject(array);
                            if (jsonObject.has("Info")) {
                                if (jsonObject.getString("Info").equals("true")) {
                                    BaseAppcompatActivty.hideLoading();

                                    // An empty intent with RESULT_OK tells the calling screen that
                                    // the upload succeeded before this activity finishes.
                                    Intent returnIntent = new Intent();
                                    setResult(RESULT_OK,returnIntent);
                                    finish();
                                    Toast.makeText(GetSignature.this, "Updated", Toast.LENGTH_LONG).show();
                                } else {
                                    BaseAppcompatActivty.hideLoading();
                                    Toast.makeText(GetSignature.this, "Please Try again", Toast.LENGTH_LONG).show();
                                }
                            }

                            // Runs after any body that parses, including one with no Info key;
                            // that case ends with the dialog hidden and no message shown.
                            BaseAppcompatActivty.hideLoading();
                        } catch (JSONException e) {
                            // A body that is not a JSON object ends here with a retry toast.
                            BaseAppcompatActivty.hideLoading();
                            e.printStackTrace();
                            Toast.makeText(GetSignature.this, "Please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        BaseAppcompatActivty.hideLoading();
                        Toast.makeText(GetSignature.this, "Please try again", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network errors and other call failures end here with an alert instead of a
                    // toast.
                    BaseAppcompatActivty.hideLoading();
                    Helper.showAlert(GetSignature.this, "Could not Update. Try again.");
                }
            });
        }
        else
        {
            // With no connection, no request is built and no loading dialog appears.
            Helper.showAlert(GetSignature.this,"Internet is not connected");
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_signature);

        // Null when the caller supplied no JOB_ID extra.
        jobId=  getIntent().getStringExtra("JOB_ID");
        rootLayout=(RelativeLayout)findViewById(R.id.rela);
        saveButton = (Button) findViewById(R.id.save);
        customerSectionButton = (Button) findViewById(R.id.cs);
        technicianSectionButton = (Button) findViewById(R.id.ts);
        // Save and update stay disabled until a pad is touched. After that, the pads' touch
        // handlers enable both buttons and their clear methods disable them.
        saveButton.setEnabled(false);
        clearButton = (Button) findViewById(R.id.clear);
        clearIcon = (ImageView)findViewById(R.id.clear1);
        clearSecondIcon = (ImageView)findViewById(R.id.clear2);
        clearIcon.setOnClickListener(clickListener);
        updateButton = (Button)findViewById(R.id.id_update);
        updateButton.setOnClickListener(clickListener);
        updateButton.setEnabled(false);
        signaturePadLayout = (LinearLayout)findViewById(R.id.mysignature);
        secondSignaturePadLayout = (LinearLayout)findViewById(R.id.mysignature1);
         customerLayout = (LinearLayout)findViewById(R.id.lincs1);
         detailsLayout = (LinearLayout)findViewById(R.id.lincs2);
        // The Retrofit instance comes from the RestAdapter singleton; mAPI must be created here
        // before any Upload call.
        mClient = RestAdapter.getInstance().getRetrofit();
        mAPI = mClient.create(API.class);
        // Each pad view is placed inside its own layout. save and save1 later draw that whole
        // layout, so the layout's background ends up in the image along with the strokes.
        signaturePad = new signature(getApplicationContext(), null);
        signaturePadLayout.addView(signaturePad);

         secondSignaturePad = new signature1(getApplicationContext(), null);
        secondSignaturePadLayout.addView(secondSignaturePad);
        saveButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        customerSectionButton.setOnClickListener(clickListener);
        technicianSectionButton.setOnClickListener(clickListener);
        clearSecondIcon.setOnClickListener(clickListener);
        txtName=(EditText)findViewById(R.id.name_id);



    }

    /**
     * One listener serves every button and clear icon, choosing a branch by comparing the clicked
     * view's identity with each field.
     */
    View.OnClickListener clickListener = new View.OnClickListener()

    {
        @Override
        public void onClick(View v) {
            // The clear button and the first icon both wipe only the first pad; the second pad is
            // cleared only by its own icon.
            if(v==clearButton ||v== clearIcon)
            {
                signaturePad.clear();
            }
            else if(v==saveButton)
            {
                // Renders the first pad into signatureBytes without uploading anything.
                signaturePad.save();
            }
            else if(v==clearSecondIcon)
            {
                secondSignaturePad.clear1();
            }
            else if(v==customerSectionButton)
            {
                // Toggles the customer section and always hides the details section. After either
                // section button, at most one of the two sections is visible.
                if(customerLayout.getVisibility() != View.VISIBLE){
                    customerLayout.setVisibility(View.VISIBLE);
                }else{
                    customerLayout.setVisibility(View.GONE);
                }
                detailsLayout.setVisibility(View.GONE);
            }
            else if(v==technicianSectionButton)
            {
                rootLayout.setFocusable(true);
                rootLayout.setFocusableInTouchMode(true);
                if(detailsLayout.getVisibility() != View.VISIBLE){
                    detailsLayout.setVisibility(View.VISIBLE);
                    customerLayout.setVisibility(View.GONE);
                }else{
                    customerLayout.setVisibility(View.GONE);
                    detailsLayout.setVisibility(View.GONE);
                }

            }
            else if(v==updateButton)
            {
                customerName = txtName.getText().toString();

                // An empty name stops the update whichever section is showing. Focus moves to the
                // field only when the customer section is visible.
                if(customerLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(customerName)) {
                        txtName.setError("Enter" + " " + "Customer Name");
                        txtName.requestFocus();
                        return;
                    }
                }

                    else{
                        if (TextUtils.isEmpty(customerName)) {
                            txtName.setError("Enter" + " " + "Customer Name");

                            return;
                        }



                }
                // Both pads must have been touched since their last clear. Otherwise the click
                // ends here with no dialog and no message.
                if(hasSignature&&hasSecondSignature) {
                    alert();
                }
            }

        }
    };
    /**
     * Drawing pad for the first signature. Touch points extend a Path drawn in black, 10-pixel
     * strokes with round joins. It also writes the outer activity's hasSignature flag and the
     * enabled state of the save and update buttons.
     */
    public class signature extends View
    {
        private static final float Stroke_Width=10f;
        /**
         * Half of Stroke_Width. It widens the redraw rectangle so the full thickness of the newest
         * segment gets repainted.
         */
        private static final float Half_Stroke= 5f;
        private Paint paint = new Paint();
        private Path path = new Path();
        private float lastX ,lastY;
        private  final RectF dirtyRect = new RectF();
        public signature(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(Stroke_Width);
        }

        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
        /**
         * Resets the path and flag and disables both save and update, even when the second pad
         * still holds strokes.
         */
        public void clear() {
            path.reset();
            hasSignature=false;
            invalidate();

            saveButton.setEnabled(false);
            updateButton.setEnabled(false);
        }
        public boolean onTouchEvent(MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();
            // Any touch, even a lone tap that draws no visible line, enables both buttons and
            // marks the pad as signed.
            saveButton.setEnabled(true);
            updateButton.setEnabled(true);
            hasSignature=true;

            switch (event.getAction()) {
                // A down event only starts a new subpath and stores the start point. Returning
                // true here is what makes Android send the gesture's later move and up events to
                // this view.
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(eventX, eventY);
                    lastX = eventX;
                    lastY = eventY;
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Move and up events first add the batched historical samples, then the
                    // current point, as line segments, so fast strokes keep their in-between
                    // points.
                    resetDirtyRect(eventX, eventY);
                    int historySize = event.getHistorySize();
                    for (int i = 0; i < historySize; i++) {
                        float historicalX = event.getHistoricalX(i);
                        float historicalY = event.getHistoricalY(i);
                        path.lineTo(historicalX, historicalY);
                    }
                    path.lineTo(eventX, eventY);
                    break;
            }


            // Only the box between the previous and current point, widened by Half_Stroke on every
            // side, is redrawn. For example, last point (100,50) and current point (120,40) give a
            // box spanning 100..120 by 40..50, so the area (95,35) to (125,55) is invalidated.
            invalidate((int) (dirtyRect.left - Half_Stroke),
                    (int) (dirtyRect.top - Half_Stroke),
                    (int) (dirtyRect.right + Half_Stroke),
                    (int) (dirtyRect.bottom + Half_Stroke));

            lastX = eventX;
            lastY = eventY;

            return true;
        }
        private void resetDirtyRect(float eventX, float eventY) {
            dirtyRect.left = Math.min(lastX, eventX);
            dirtyRect.right = Math.max(lastX, eventX);
            dirtyRect.top = Math.min(lastY, eventY);
            dirtyRect.bottom = Math.max(lastY, eventY);
        }
        @SuppressLint("WrongThread")
        public void save() {
            // The bitmap takes the layout's current size, so the layout must already be laid out;
            // createBitmap rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(signaturePadLayout.getWidth(), signaturePadLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable =signaturePadLayout.getBackground();
            if (bgDrawable!=null) {
                bgDrawable.draw(canvas);
            }   else{
                // With no background, the canvas is filled white, because JPEG keeps no
                // transparency and the strokes need a solid ground.
                canvas.drawColor(Color.WHITE);
            }

            // Drawing the layout also draws its child pad, which is how the strokes reach the
            // bitmap.
            signaturePadLayout.draw(canvas);
            signatureBytes = new ByteArrayOutputStream();
            // A fresh stream replaces any earlier bytes each time; the image is encoded as JPEG at
            // quality 50.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, signatureBytes);



        }



    }
    /**
     * Second drawing pad, drawn the same way as signature. It is bound instead to
     * hasSecondSignature, secondSignaturePadLayout and secondSignatureBytes through clear1 and
     * save1.
     */
    public class signature1 extends View
    {
        private static final float Stroke_Width=10f;
        private static final float Half_Stroke= 5f;
        private Paint paint = new Paint();
        private Path path = new Path();
        private float lastX ,lastY;
        private  final RectF dirtyRect = new RectF();
        public signature1(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(Stroke_Width);
        }

        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }


        /**
         * Clearing this pad also disables save and update for both pads.
         */
        public void clear1() {
            path.reset();
            invalidate();
            hasSecondSignature=false;
            saveButton.setEnabled(false);
            updateButton.setEnabled(false);
        }
        public boolean onTouchEvent(MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();
            saveButton.setEnabled(true);
            updateButton.setEnabled(true);
            hasSecondSignature=true;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(eventX, eventY);
                    lastX = eventX;
                    lastY = eventY;
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    resetDirtyRect(eventX, eventY);
                    int historySize = event.getHistorySize();
                    for (int i = 0; i < historySize; i++) {
                        float historicalX = event.getHistoricalX(i);
                        float historicalY = event.getHistoricalY(i);
                        path.lineTo(historicalX, historicalY);
                    }
                    path.lineTo(eventX, eventY);
                    break;
            }

            invalidate((int) (dirtyRect.left - Half_Stroke),
                    (int) (dirtyRect.top - Half_Stroke),
                    (int) (dirtyRect.right + Half_Stroke),
                    (int) (dirtyRect.bottom + Half_Stroke));

            lastX = eventX;
            lastY = eventY;

            return true;
        }
        private void resetDirtyRect(float eventX, float eventY) {
            dirtyRect.left = Math.min(lastX, eventX);
            dirtyRect.right = Math.max(lastX, eventX);
            dirtyRect.top = Math.min(lastY, eventY);
            dirtyRect.bottom = Math.max(lastY, eventY);
        }
        @SuppressLint("WrongThread")
        public void save1() {
            // Same rendering as save, taken from the second pad's layout and written into
            // secondSignatureBytes.
            Bitmap bitmap = Bitmap.createBitmap(secondSignaturePadLayout.getWidth(), secondSignaturePadLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable =secondSignaturePadLayout.getBackground();
            if (bgDrawable!=null) {
                bgDrawable.draw(canvas);
            }   else{
                canvas.drawColor(Color.WHITE);
            }

            secondSignaturePadLayout.draw(canvas);
            secondSignatureBytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, secondSignatureBytes);



        }



    }


}
