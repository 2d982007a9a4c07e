/*
 * Loads a text atlas file describing sub-rectangles of one texture and turns each into an Area
 * keyed by name. readAtlasFile groups lines into maps: the first map is the header, each later map
 * is one area. The constructor converts pixel positions into 0..1 texture coordinates using the
 * header size, then stores Areas that getArea looks up by name or by name plus index.
 */
package com.prinetra.lib.textures;

import com.prinetra.lib.collections.ArrayMap;
import com.prinetra.lib.collections.Lst;
import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.utils.FileUtils;

public class AreaAtlas {

	private final ArrayMap<String, Area> areas;
	private final String textureName;

	public AreaAtlas(Files files, String filePath){
		areas = new ArrayMap<>();

		Lst<ArrayMap<String, String[]>> s2aMapList = readAtlasFile(files, filePath);

		// Header
		ArrayMap<String, String[]> header = s2aMapList.get(0);
		this.textureName = header.getOrNull("TextureName")[0];

		final String[] sizes = header.getOrNull("size");
		// Reciprocals of the texture size in pixels; for size 512, 256 and an area at xy 64, 32
		// with size 128, 64, the Area spans 0.125 to 0.375 on both axes.
		final double pKx = 1.d / Integer.parseInt(sizes[0].trim());
		final double pKy = 1.d / Integer.parseInt(sizes[1].trim());

		for (int i = 1, length = s2aMapList.getLength(); i < length; i++) {
			ArrayMap<String, String[]> s2aMap = s2aMapList.get(i);

			String[] attributes = s2aMap.getOrNull("AreaName");
			String areaName = attributes[0];
			attributes = s2aMap.getOrNull("index");
			int index = Integer.parseInt(attributes[0].trim());
			// A negative index leaves the name bare; index 3 turns coin into coin_3, the same key
			// getArea(name, index) rebuilds.
			if (index >= 0)
				areaName += "_" + index;

			int frameXCount = 1, frameYCount = 1;
			Area.SplitDirection splitDirection = Area.SplitDirection.RIGHT_DOWN;
			String areaNameLower = areaName.toLowerCase();
			// A name like hero_split_4_2_down becomes a 4 by 2 grid in DOWN_RIGHT order, and any
			// other fourth token keeps RIGHT_DOWN; the counts and direction must follow split or
			// parsing throws. The lowercased copy is used only for parsing, so the stored key
			// keeps its case.
			if (areaNameLower.contains("split")) {
				if (areaNameLower.contains("right") || areaNameLower.contains("down")) {
					String sub = areaNameLower.substring(areaNameLower.indexOf("split"));
					String[] array = sub.split("_");
					frameXCount = Integer.parseInt(array[1]);
					frameYCount = Integer.parseInt(array[2]);
					String splitDirectionString = array[3];
					if ("down".equals(splitDirectionString)) {
						splitDirection = Area.SplitDirection.DOWN_RIGHT;
					}
				}
			}

			attributes = s2aMap.getOrNull("xy");
			double x = Integer.parseInt(attributes[0].trim());
			double y = Integer.parseInt(attributes[1].trim());

			attributes = s2aMap.getOrNull("size");
			double width = Integer.parseInt(attributes[0].trim());
			double height = Integer.parseInt(attributes[1].trim());

			areas.put(areaName, new Area(x * pKx, y * pKy, (x + width) * pKx, (y + height) * pKy, splitDirection, frameXCount, frameYCount));
		}
	}

	private Lst<ArrayMap<String, String[]>> readAtlasFile(Files files, String filePath) {
		SimpleLst<ArrayMap<String, String[]>> s2aMapList = new SimpleLst<>();
		Lst<String> rows = FileUtils.readInputStreamAsLst(files.createFile(filePath));
		ArrayMap<String, String[]> s2aMap = new ArrayMap<>();
		s2aMapList.add(s2aMap);
		// Stays true until the first area-name line, so .png lines count as the texture name only
		// inside the header.
		boolean firstParse = true;
		for (int i = 0, length = rows.getLength(); i < length; i++) {
			String line = rows.get(i);
			if (line.length() == 0) {
				continue;
			}

			if (firstParse && line.contains(".png")) {
				s2aMap.put("TextureName", new String[]{line.trim()});
				continue;
			}

			if (line.contains(":")) {
				// The key is the text before the first colon and the values are the
				// comma-separated text after it, left untrimmed here; the constructor trims them.
				String[] lineSplit = line.split(":");
				String key = lineSplit[0].trim();
				String[] values = lineSplit[1].split(",");
				s2aMap.put(key, values);
			} else {
				// Any nonempty line without a colon starts a new area map, and the key lines after
				// it belong to that area.
				firstParse = false;
				s2aMap = new ArrayMap<>();
				s2aMap.put("AreaName", new String[]{line.trim()});
				s2aMapList.add(s2aMap);
			}
		}
		return s2aMapList;
	}

	public String getTextureName() {
		return textureName;
	}

	Area getArea(String areaName) {
		Area area = areas.getOrNull(areaName);
		if (area == null) {
			throw new RuntimeException("Not found Area: " + areaName);
		}
		return area;
	}

	Area getArea(String areaName, int index) {
		String name = areaName + "_" + index;
		Area area = areas.getOrNull(name);
		if (area == null) {
			throw new RuntimeException("Not found Area: " + areaName + " index: " + index);
		}
		return area;
	}
}
