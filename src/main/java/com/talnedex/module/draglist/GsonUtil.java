/*
 * Parses a JSON string whose root is an array into a list of the given type, converting each
 * element separately with Gson.
 */
package com.talnedex.module.draglist;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

class GsonUtil {
  public static <T> List<T> parseJsonArrayWithGson(String jsonData, Class<T> type) {
    List<T> parseArray = new ArrayList<>();
    Gson gson = new Gson();
    JsonParser parser = new JsonParser();
    // getAsJsonArray throws IllegalStateException when the root is not a JSON array, for example
    // an object.
    JsonArray jsonArray = parser.parse(jsonData).getAsJsonArray();

    for (JsonElement obj : jsonArray) {
      parseArray.add(gson.fromJson(obj, type));
    }
    return parseArray;
  }
}
