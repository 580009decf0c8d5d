/*
 * Loader callbacks for SignInHubActivity: onCreateLoader builds a zbc from the activity and the
 * clients returned by GoogleApiClient.getAllClients(), and when that loader finishes the activity
 * sets its result from its zbe and zbf fields and closes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

final class zbw implements LoaderManager.LoaderCallbacks<Void> {
   final SignInHubActivity zba;

   zbw(SignInHubActivity activity, zbv accessor) {
      this.zba = activity;
   }

   @Override
   public final void onLoadFinished(Loader<Void> loader, Void data) {
      this.zba.setResult(this.zba.zbe, this.zba.zbf);
      this.zba.finish();
   }

   @Override
   public final void onLoaderReset(Loader<Void> loader) {
   }

   @Override
   public final Loader<Void> onCreateLoader(int id, Bundle args) {
      return new zbc(this.zba, GoogleApiClient.getAllClients());
   }
}
