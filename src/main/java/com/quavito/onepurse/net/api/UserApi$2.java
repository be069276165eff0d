package com.quavito.onepurse.net.api;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.DebugFlags;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.activity.takephoto.PhotoUtils;
import com.quavito.library.common.crypto.CipherUtils;
import com.quavito.onepurse.common.utils.FileUtils;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.NetworkUtils;
import com.quavito.onepurse.model.BaseRequest;
import com.quavito.onepurse.model.Bean;
import com.quavito.onepurse.net.FormFile;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

/**
 * Builds the encrypted unbind request and the multipart parts, emits one CommonRequestParamsEntity
 * and completes, or calls onError on any exception.
 */
final class UserApi$2
    implements Observable.OnSubscribe<CommonRequestParamsEntity> {

    final String captcha;
    final String bankId;
    final String version;
    final ArrayList photos;
    final ArrayList keys;

    UserApi$2(String captcha, String bankId, String version, ArrayList photos, ArrayList keys) {
        this.captcha = captcha;
        this.bankId = bankId;
        this.version = version;
        this.photos = photos;
        this.keys = keys;
    }

    public void call(Subscriber<? super CommonRequestParamsEntity> sub) {
        Bean params = new Bean();
        params.setCaptcha(captcha);
        BaseRequest br = new BaseRequest();
        br.setParams(params);
        br.setId(bankId);
        br.setUri("/user/unbindBankCard");
        // reqTime is set to the current time in milliseconds before encryption, so each call gives
        // different ciphertext.
        br.setReqTime(System.currentTimeMillis());
        br.setVersion(version);
        Gson gson = new Gson();
        String input = gson.toJson(br);
        LogUtils.i((new StringBuilder()).append("***********REQUEST[").append(br.getUri()).append("] -->").append(input).toString());
        // The JSON is encrypted before it goes into the query string, and the logs above and below
        // show the plain and encrypted forms.
        input = CipherUtils.encrypt(input, AppConstants.encryptKey);
        String accessToken = AppConstants.accessToken;
        LogUtils.i((new StringBuilder()).append("=====unbindCard=====").append(AppConstants.baseUrl).append("/p2p/oAuth/resources?json=").append(input).toString());
        
		try {
			// The encrypted text is URL-encoded as UTF-8 because it is sent as a query parameter
			// rather than in the body.
			String url = (new StringBuilder())
					.append("resources?access_token=").append(accessToken)
					.append("&json=").append(URLEncoder.encode(input, "utf-8"))
					.toString();
			ArrayList formFile = new ArrayList();
			// The loop stops at the shorter list, so with 3 photos and 2 keys only 2 files are
			// sent.
			for (int i = 0; i < photos.size() && i < keys.size(); i++) {
				formFile.add(new FormFile(((File) photos.get(i)).getName(),
						(File) photos.get(i), (String) keys.get(i),
						"application/octet-stream"));
				LogUtils.i((new StringBuilder()).append("=========FILE========")
						.append(photos.get(i)).toString());

			}
			ArrayList target = new ArrayList();
			Map output = new HashMap();
			// JPEG quality depends on the network speed
			int imageQuality = 70;
			boolean isFastNet = NetworkUtils.isFast(AppContext
					.getInstance());
			LogUtils.i((new StringBuilder()).append("isFastNet:")
					.append(isFastNet).toString());
			// 85 on a fast network, 70 otherwise; lower quality makes the upload smaller on slow
			// links.
			if (isFastNet)
				imageQuality = 85;
			for (int i = 0; i < formFile.size(); i++) {
				FormFile file = (FormFile) formFile.get(i);
				if (file != null && file.getFile() != null) {

					// The name uses currentTimeMillis, so two files made in the same millisecond
					// get the same name and one overwrites the other.
					File tempBmp = FileUtils.createFile(
							DebugFlags.tempDir, (new StringBuilder())
									.append("IMG_TEMP_")
									.append(System.currentTimeMillis())
									.append(".jpg").toString());
					Bitmap bitmap = PhotoUtils.compressBitmap(
							((FormFile) formFile.get(i)).getFile()
									.getPath());
					FileOutputStream out = new FileOutputStream(tempBmp);
					bitmap.compress(
							android.graphics.Bitmap.CompressFormat.JPEG,
							imageQuality, out);
					RequestBody body = RequestBody
							.create(MediaType
									.parse("multipart/form-data"),
									tempBmp);
					// The key ends a quoted name and adds a filename, so the part header reads
					// AttachmentKey0"; filename="key0". The index matches the photos list.
					output.put((new StringBuilder())
							.append("AttachmentKey").append(i)
							.append("\"; filename=\"").append((String) keys.get(i))
							.toString(), body);
					out.close();
					// The path is saved so UserApi$1$1 can delete the file after the upload.
					target.add(tempBmp.getPath());
				}
			}
			CommonRequestParamsEntity ent = new CommonRequestParamsEntity();
			ent.setUrl(url);
			ent.setOutput(output);
			ent.setTemps(target);
			sub.onNext(ent);
			sub.onCompleted();
		} catch (Exception e) {
			e.printStackTrace();
			sub.onError(e);
		}
    }

}
