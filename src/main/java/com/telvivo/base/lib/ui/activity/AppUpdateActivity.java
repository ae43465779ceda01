/*
 * Shows an app-update screen that starts downloading an APK as soon as it is created and then
 * hands the file to the system installer. onCreate reads the download URL, title and release notes
 * from intent extras, fills the views, and calls saveApk, which prepares a folder and calls
 * download. OkGo writes the file there and drives the horizontal progress bar; on success
 * installApp launches the install intent and closes the screen, and on error a toast shows the
 * exception and the screen finishes. The request is tagged with this activity so the back-key
 * dialog can cancel it.
 */
package com.telvivo.base.lib.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.provider.LibbaseFileProvider;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.List;

public class AppUpdateActivity extends AppCompatActivity {
	/**
	 * Target file of the current download, set by saveApk before the request starts.
	 */
	private File myApkFile;
	private ProgressBar progress_bar_h;
	public String mUrl;
	public String mTitle;


	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.libbase_activity_app_update );

		progress_bar_h = Views.find( this,R.id.progress_bar_h );

		// mUrl has to be read here, before saveApk below, because download takes its URL from this
		// field.
		mUrl = getIntent().getStringExtra( "key_url" );
		mTitle = getIntent().getStringExtra( "key_title" );
		String info = getIntent().getStringExtra( "key_info" );

		TextView tv_title = Views.find( this,R.id.tv_title );
		tv_title.setText( mTitle );

		TextView tv_update_info = Views.find( this,R.id.tv_update_info );
		tv_update_info.setText( "更新说明：\n" + info );

		// The current time in milliseconds goes into the name, so each launch writes a new file
		// rather than reusing an earlier one.
		saveApk( "BeautyLadyApp" + System.currentTimeMillis() + ".apk" );
	}


	public void permissionShow() {

		// Starts a download only below API 23; on newer versions this method does nothing.
		if( Build.VERSION.SDK_INT < 23 ) {
			saveApk( "BeautyLadyApp" + System.currentTimeMillis() + ".apk" );
		}

	}


	public void saveApk( String apkName ) {
		LogUtil.I( "xing","savePicture: ------------------------" );

		String externalFilesDir = getExternalFilesDir( "apkUpgrade" ).getAbsolutePath();
		File p = new File( externalFilesDir );

		// mkdirs also creates any missing parent folders.
		if( !p.exists() ) {
			p.mkdirs();
		}

		myApkFile = new File( p,apkName );

		download( mUrl,p.getAbsolutePath(),apkName );

	}


	public void download( String url,final String path,final String apkName ) {

		// The tag is what close() passes to cancelTag to stop this request.
		OkGo.<File> get( url )
				.tag( this )
				.execute( new FileCallback( path, apkName ) {

					@Override
					public void onStart( Request<File, ? extends Request> request ) {
						super.onStart( request );

					}


					@Override
					public void onSuccess( Response<File> response ) {

						installApp( AppUpdateActivity.this,response.body() );
					}


					@Override
					public void onError( Response<File> response ) {
						super.onError( response );
						Msgs.shortToast( AppUpdateActivity.this,response.getException().toString() );
						finish();
					}


					@Override
					public void downloadProgress( Progress progress ) {
						super.downloadProgress( progress );

						// fraction runs from 0 to 1 and is scaled to a percentage and truncated,
						// e.g. 0.437 becomes 43.
						progress_bar_h.setProgress( (int) ( progress.fraction * 100 ) );
					}
				} );

	}


	/**
	 * Returns false only when building or starting the intent throws; the finally block finishes
	 * the activity on every path, including failure.
	 */
	public boolean installApp( Context context,File apk ) {

		try {
			final Intent intent = new Intent( Intent.ACTION_VIEW );

			//在大于等于7.0时，使用provider 实现安装
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
				Uri apkUri = FileProvider.getUriForFile( context,LibbaseFileProvider.getAuthority( context ),apk );
				intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				//7.0 增加的
				intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
				intent.setDataAndType( apkUri,"application/vnd.android.package-archive" );
			}
			else {
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				intent.setDataAndType( Uri.fromFile( apk ),"application/vnd.android.package-archive" );
			}

			final PackageManager packageManager = context.getPackageManager();
			final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities( intent,0 );
			// The installer starts only if some activity can handle the intent; if none can,
			// nothing launches yet true is still returned.
			if( resolveInfos.size() > 0 ) {
				context.startActivity( intent );
			}
		}
		catch( Exception e ) {
			e.printStackTrace();
			return false;
		}
		finally {
			finish();
		}
		return true;
	}


	String updateConfig = "{"
			+ "'version':10,"
			+ "	'url':'https://updates.example/version/android/app.apk',"
			+ "	'updateInfo' : '1。您的应用版本过低\n 2。优化已知bug' "
			+ "}";


	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {

		// Back shows a confirmation dialog instead of closing; other keys return false without
		// reaching the superclass.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			close();
			return true;
		}

		return false;
	}


	private void close() {

		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( "关闭提示" );
		builder.setMessage( "应用正在下载中，是否停止升级！" );
		builder.setPositiveButton( "强制退出",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog,int which ) {

						// Cancels the tagged download before closing; the negative button only
						// dismisses the dialog and lets the download continue.
						OkGo.getInstance().cancelTag( AppUpdateActivity.this );
						finish();
					}
				} );

		builder.setNegativeButton( "继续升级",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog,int which ) {

					}
				} );

		builder.show();
	}

}
