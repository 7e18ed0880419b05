package com.apps.srashtasoft.siricommands.DataProvider;

import android.content.Context;
import android.widget.Toast;

import com.apps.srashtasoft.siricommands.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A server call's callback that tells the user when the call fails or the server answers an error.
 */
public class RetrofitCallbacks<T> implements Callback<T> {
    private final Context context;

    public RetrofitCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful())
            Toast.makeText(context, R.string.errorServer, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Toast.makeText(context, R.string.errorConnection, Toast.LENGTH_SHORT).show();
    }
}
