// Stand-in for the app's backend server: its image and news catalogue (catalogue.json, news.json) and the subscriptions matched against it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Catalogue {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setStrictness(Strictness.LENIENT).create();
	static final Map<String, String> SPECTRUM_NAMES = Map.of("QS", "全色", "DGP", "多光谱", "GGP", "高光谱");

	/** One catalogue image; day is its take date in days after the start day. */
	static class Image {
		String id, satellite, province, city, level, spectrum, time;
		double resolution;
		int day, cloud;
		boolean multi;
		double[][] corners; // left-up, left-low, right-low, right-up
	}

	static class Data {
		Map<String, double[]> provinces; // west, south, east, north
		List<Image> images;
	}

	static class News {
		String title, content, image_urls;
	}

	/** A subscription: area, product level, spectrum code and a resolution band such as "[8,30)". */
	static class Subscription {
		final String id, province, level, spectrum, resolution, equipment;
		final double low, high;
		final boolean lowIncluded, highIncluded;
		final Set<String> deletedImages = ConcurrentHashMap.newKeySet();
		volatile String pushSuccessTime;

		Subscription(String id, String province, String level, String resolution, String spectrum, String equipment) {
			this.id = id;
			this.province = province;
			this.level = level;
			this.resolution = resolution;
			this.spectrum = spectrum;
			this.equipment = equipment;
			// A '+' sent without encoding arrives as a space, so "[30,+∞)" may read "[30, ∞)".
			String band = resolution.replace(" ", "").replace("+", "");
			if (!band.matches("[\\[(][^,]*,[^,]*[\\])]")) {
				throw new IllegalArgumentException(resolution);
			}
			String[] bounds = band.substring(1, band.length() - 1).split(",", -1);
			lowIncluded = band.charAt(0) == '[';
			highIncluded = band.charAt(band.length() - 1) == ']';
			low = Double.parseDouble(bounds[0]);
			high = bounds[1].isEmpty() || bounds[1].equals("∞") ? Double.POSITIVE_INFINITY : Double.parseDouble(bounds[1]);
		}

		boolean matches(Image image) {
			double r = image.resolution;
			return province.equals(image.province) && level.equals(image.level) && spectrum.equals(image.spectrum)
					&& (lowIncluded ? r >= low : r > low) && (highIncluded ? r <= high : r < high);
		}
	}

	final LocalDate startDay = LocalDate.now();
	final Data data;
	final List<News> news;
	final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
	private final AtomicInteger nextSubscriptionId = new AtomicInteger(1);

	Catalogue() throws IOException {
		try (Reader images = open("catalogue.json"); Reader newsFile = open("news.json")) {
			data = GSON.fromJson(images, Data.class);
			news = Arrays.asList(GSON.fromJson(newsFile, News[].class));
		}
	}

	static Reader open(String name) {
		return new InputStreamReader(Catalogue.class.getResourceAsStream(name), StandardCharsets.UTF_8);
	}

	LocalDate takeDate(Image image) {
		return startDay.plusDays(image.day);
	}

	/** Registers a subscription; null when a value is missing or the band cannot be read. */
	Subscription subscribe(String province, String level, String resolution, String spectrum, String equipment) {
		if (province == null || province.isEmpty() || level == null || level.isEmpty() || spectrum == null
				|| !SPECTRUM_NAMES.containsKey(spectrum) || resolution == null) {
			return null;
		}
		try {
			Subscription s = new Subscription(String.valueOf(nextSubscriptionId.getAndIncrement()), province, level,
					resolution, spectrum, equipment);
			subscriptions.put(s.id, s);
			return s;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** One entry per take date up to today with images for the subscription, newest first; none for an unknown id. */
	List<Map<String, Object>> updates(String subsId) {
		Subscription s = subscriptions.get(subsId);
		List<Map<String, Object>> entries = new ArrayList<>();
		if (s == null) {
			return entries;
		}
		TreeMap<LocalDate, List<Image>> byDay = new TreeMap<>();
		for (Image image : data.images) {
			if (s.matches(image) && !s.deletedImages.contains(image.id) && !takeDate(image).isAfter(LocalDate.now())) {
				byDay.computeIfAbsent(takeDate(image), d -> new ArrayList<>()).add(image);
			}
		}
		for (Map.Entry<LocalDate, List<Image>> day : byDay.descendingMap().entrySet()) {
			List<Map<String, Object>> images = new ArrayList<>();
			for (Image image : day.getValue()) {
				images.add(pushImage(image));
			}
			Map<String, Object> entry = new LinkedHashMap<>();
			entry.put("subsId", s.id);
			entry.put("updatedata", day.getKey().toString());
			entry.put("allnumbers", String.valueOf(images.size()));
			entry.put("coverage", coverage(s.province, day.getValue()) + "%");
			entry.put("list", images);
			entries.add(entry);
		}
		return entries;
	}

	/** Share of the province's bounding box covered by the images' footprints (summed, at most 100, at least 1). */
	private long coverage(String province, List<Image> images) {
		double[] box = data.provinces.get(province);
		double covered = 0;
		for (Image image : images) {
			double[] b = bounds(image);
			covered += Math.max(0, Math.min(b[2], box[2]) - Math.max(b[0], box[0]))
					* Math.max(0, Math.min(b[3], box[3]) - Math.max(b[1], box[1]));
		}
		return Math.max(1, Math.min(100, Math.round(covered * 100 / ((box[2] - box[0]) * (box[3] - box[1])))));
	}

	private static double[] bounds(Image image) {
		double[] b = { 180, 90, -180, -90 };
		for (double[] c : image.corners) {
			b[0] = Math.min(b[0], c[0]);
			b[1] = Math.min(b[1], c[1]);
			b[2] = Math.max(b[2], c[0]);
			b[3] = Math.max(b[3], c[1]);
		}
		return b;
	}

	private static double[] center(Image image) {
		double lon = 0, lat = 0;
		for (double[] c : image.corners) {
			lon += c[0] / 4;
			lat += c[1] / 4;
		}
		return new double[] { Math.round(lon * 1000) / 1000.0, Math.round(lat * 1000) / 1000.0 };
	}

	private static Map<String, Object> geometry(String type, Object coordinates) {
		Map<String, Object> g = new LinkedHashMap<>();
		g.put("type", type);
		g.put("coordinates", coordinates);
		return g;
	}

	private static List<double[]> ring(double[]... corners) {
		List<double[]> ring = new ArrayList<>(Arrays.asList(corners));
		ring.add(corners[0]);
		return ring;
	}

	String name(Image image) {
		double[] c = center(image);
		return String.format(Locale.ROOT, "%s_E%.1f_N%.1f_%s_%s", image.satellite, c[0], c[1],
				takeDate(image).toString().replace("-", ""), "原始".equals(image.level) ? "L1A" : "L2B");
	}

	String takeTime(Image image) {
		return takeDate(image) + " " + image.time;
	}

	static String resolution(Image image) {
		return image.resolution == Math.rint(image.resolution) ? String.valueOf((long) image.resolution)
				: String.valueOf(image.resolution);
	}

	/** An image as the push carries it (the keys GetCometdData reads). */
	Map<String, Object> pushImage(Image image) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("category_id", "原始".equals(image.level) ? "1" : "2");
		m.put("image_center_point", geometry("Point", center(image)));
		m.put("image_city", image.city);
		m.put("image_id", image.id);
		m.put("image_product_level", image.level);
		m.put("image_province", image.province);
		m.put("image_resolution", resolution(image));
		m.put("image_satellite", image.satellite);
		m.put("image_spectrum_type", image.spectrum);
		m.put("image_spectrum_type_display", SPECTRUM_NAMES.get(image.spectrum));
		m.put("image_take_time", takeTime(image));
		m.put("name", name(image));
		m.put("range", geometry("Polygon", List.of(ring(image.corners))));
		m.put("thumbnail_path", "thumb_" + image.id);
		return m;
	}

	/** The data portal's images taken on the day, in the shape DataCallback.decodeDate reads. */
	List<Map<String, Object>> portalImages(LocalDate day) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Image image : data.images) {
			if (!takeDate(image).equals(day)) {
				continue;
			}
			double[][] c = image.corners;
			Object range;
			if (image.multi) {
				// Delivered as two strips, split halfway between the west and east edges.
				double[] midLow = { (c[1][0] + c[2][0]) / 2, (c[1][1] + c[2][1]) / 2 };
				double[] midUp = { (c[0][0] + c[3][0]) / 2, (c[0][1] + c[3][1]) / 2 };
				range = geometry("MultiPolygon", List.of(List.of(ring(c[0], c[1], midLow, midUp)),
						List.of(ring(midUp, midLow, c[2], c[3]))));
			} else {
				range = geometry("Polygon", List.of(ring(c)));
			}
			double[] center = center(image);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("beginTime", takeTime(image));
			m.put("dataId", image.id);
			m.put("imageCloudage", image.cloud);
			m.put("imageProductType", image.level);
			m.put("imageResolution", (int) Math.max(1, Math.round(image.resolution)));
			m.put("imageRowCol", Math.round((center[0] - 70) * 4) + "/" + Math.round((55 - center[1]) * 4));
			m.put("imageSatelliteType", image.satellite);
			m.put("imageSpectrumType", image.spectrum);
			m.put("name", name(image));
			m.put("range", range);
			m.put("thumbnailPath", "thumb_" + image.id);
			list.add(m);
		}
		return list;
	}

	/** Page pageIndex (from 1) of the news, size items a page. */
	List<News> newsPage(int pageIndex, int size) {
		int from = Math.min(news.size(), Math.max(0, (pageIndex - 1) * size));
		return news.subList(from, Math.min(news.size(), from + size));
	}
}
