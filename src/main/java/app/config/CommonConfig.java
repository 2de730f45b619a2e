/*
 * Holds process-wide settings as public static fields grouped into nested classes for caching,
 * search and offers, each defaulting to off, zero or true as declared. Each nested class has a
 * describe() that renders its fields as name:value pairs for logging, and the outer describe()
 * chains the cache and search renderings after a "CommonConfig:" prefix.
 */
package app.config;

public class CommonConfig {
	public static boolean enabled = false;
	public static class CacheConfig{
		public static boolean enable = false;
		public static long app=0;
		public static long game=0;
		public static long detail=0;
		public static long banner=0;
		public static long smallBanner=0;
		public static long you=0;
		public static long appCate=0;
		public static long hotCate=0;
		public static long newHot=0;
		public static String describe() {
			StringBuilder builder = new StringBuilder();
			// Output starts with a space so it can be appended directly after another describe()
			// result, and keys are written in snake_case, e.g. " CacheConfig, enable:false app:0
			// ...".
			builder.append(" CacheConfig, enable:").append(enable)
			.append(" app:").append(app)
			.append(" game:").append(game)
			.append(" detail:").append(detail)
			.append(" banner:").append(banner)
			.append(" small_banner:").append(smallBanner)
			.append(" you:").append(you)
			.append(" app_cate:").append(appCate)
			.append(" hot_cate:").append(hotCate)
			.append(" new_hot:").append(newHot);
			return builder.toString();
		}
	}
	
	public static class SearchConfig{
		public static boolean enable = false;
		public static int type = 0;
		
		/**
		 * Named values for type; the default type of 0 matches MODE_FIRST.
		 */
		public static final int MODE_FIRST  = 0;
		public static final int MODE_SECOND = 1;

		public static String describe() {
			StringBuilder builder = new StringBuilder();
			builder.append(" SearchConfig, enable:").append(enable)
			.append(" type:").append(type);
			return builder.toString();
		}
		
	}
	
	public static class OfferConfig {
		public static boolean impressionUrl = true;
		public static boolean flurry = true;
		public static String describe() {
			StringBuilder builder = new StringBuilder();
			builder.append(" OfferConfig, impression_url:").append(impressionUrl)
			.append(" flurry:").append(flurry);
			return builder.toString();
		}
	}
	
	
	public static String describe() {
		StringBuilder builder = new StringBuilder();
		builder.append("CommonConfig:")
		.append(CacheConfig.describe())
		.append(SearchConfig.describe())
		;
		return builder.toString();
	}
}
