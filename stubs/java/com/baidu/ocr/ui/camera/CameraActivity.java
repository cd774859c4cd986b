// Stand-in for Baidu OCR's camera UI com.baidu.ocr.ui.camera (not served here): there is no card
// camera here, so the screen asks for the path of an existing image file, copies it to the output
// path the caller gave, and returns RESULT_OK. Back returns RESULT_CANCELED.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.nanyangfreight.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    private EditText pathInput;

    /**
     * Opens the screen for a result. contentType is "IDCardFront", "IDCardBack" or "bankCard".
     * The callers' last argument is not used here.
     */
    public static void jumpToActivity(Activity activity, String outputFilePath, String contentType,
                                      int requestCode, int unused) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(KEY_OUTPUT_FILE_PATH, outputFilePath);
        intent.putExtra(KEY_CONTENT_TYPE, contentType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_ocr_camera);
        TextView title = findViewById(R.id.stub_ocr_title);
        title.setText(getString(R.string.stub_ocr_title, getIntent().getStringExtra(KEY_CONTENT_TYPE)));
        pathInput = findViewById(R.id.stub_ocr_path);
        findViewById(R.id.stub_ocr_ok).setOnClickListener(v -> copyChosenFile());
    }

    private void copyChosenFile() {
        File source = new File(pathInput.getText().toString().trim());
        if (!source.isFile()) {
            pathInput.setError(getString(R.string.stub_ocr_no_file));
            return;
        }
        File target = new File(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH));
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            pathInput.setError(e.getMessage());
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
