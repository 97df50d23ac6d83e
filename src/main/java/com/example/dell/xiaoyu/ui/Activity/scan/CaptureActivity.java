/*
 * Reads a QR code from the camera preview and returns its text to the calling screen as the
 * "qrcode_result" extra with RESULT_OK. The camera opens in onResume if permission is already
 * granted, or in onRequestPermissionsResult once it is granted. The preview starts only when both
 * the camera and the drawing surface exist: openCamera starts it if the surface is already there,
 * otherwise surfaceCreated does. Each decode attempt takes a single preview frame; a failed
 * attempt asks for the next frame, and a success closes the camera and finishes. onPause always
 * closes the camera, and onResume reopens it.
 */
package com.example.dell.xiaoyu.ui.Activity.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surfaceView;
    /**
     * Set and cleared by the surface callbacks; tells openCamera whether it can start the preview
     * now or must leave that to surfaceCreated.
     */
    private boolean hasSurface;
    Camera camera;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);
        if (ContextCompat.checkSelfPermission(CaptureActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 120 is matched in onRequestPermissionsResult, which opens the camera on
            // a grant.
            ActivityCompat.requestPermissions(CaptureActivity.this, new String[]{Manifest.permission.CAMERA}, 120);
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(CaptureActivity.this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 120) {
            // An empty grantResults (the request was interrupted) counts as a denial, so the
            // screen shows a toast and closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(CaptureActivity.this, "没有相机权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void openCamera() {
        // Guards against opening twice, for example when onResume and the permission result both
        // reach here.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() throws RuntimeException when the camera is busy or unavailable, and
            // returns null when there is no back-facing camera; both cases reach the failure
            // branch below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(CaptureActivity.this, "打开相机失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Rotates only what is shown for portrait use; the frame bytes passed to onPreviewFrame
        // keep the sensor's orientation.
        camera.setDisplayOrientation(90);
        // A one-shot callback delivers exactly one frame, so decoding runs at most one frame at a
        // time and has to be re-armed after each failure.
        camera.setOneShotPreviewCallback(this);
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Drops any pending frame callback before the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Ignores a frame that arrives after closeCamera has set camera to null.
        if (camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Preview frames are NV21 by default, so the first width*height bytes are the luminance
        // plane this source reads; the whole frame is scanned with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // The camera is closed before finishing so that no further frames arrive.
            closeCamera();
            Intent intent = new Intent();
            intent.putExtra("qrcode_result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // ReaderException means no readable code was found in this frame; re-arming the
            // one-shot callback tries the next frame.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; when the surface is created again, surfaceCreated restarts the
        // preview.
        hasSurface = false;
    }
}
