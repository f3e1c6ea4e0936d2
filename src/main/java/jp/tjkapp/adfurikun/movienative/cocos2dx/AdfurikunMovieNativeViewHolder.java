package jp.tjkapp.adfurikun.movienative.cocos2dx;

/**
 * The last frame given for one ad: position and size in pixels.
 */
public class AdfurikunMovieNativeViewHolder {
	private int mX;
	private int mY;
	private int mWidth;
	private int mHeight;

	/**
	 * Values are stored exactly as given, with no range check, so zero or negative sizes pass
	 * through unchanged.
	 */
	public AdfurikunMovieNativeViewHolder(int x, int y, int w, int h) {
		mX = x;
		mY = y;
		mWidth = w;
		mHeight = h;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public void setX(int x) {
		mX = x;
	}

	public void setY(int y) {
		mY = y;
	}

	public void setWidth(int w) {
		mWidth = w;
	}

	public void setHeight(int h) {
		mHeight = h;
	}
}
