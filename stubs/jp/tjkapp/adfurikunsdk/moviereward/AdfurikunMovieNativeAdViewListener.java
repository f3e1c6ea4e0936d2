/* Stand-in for the Adfurikun SDK's native movie ad listener. */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieNativeAdViewListener {
    void onNativeMovieAdViewLoadFinish(String appId);

    void onNativeMovieAdViewLoadError(AdfurikunMovieError error, String appId);
}
