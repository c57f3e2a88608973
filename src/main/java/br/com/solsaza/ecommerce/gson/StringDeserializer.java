/*
 * Gson deserializer that maps a null element to an empty string and otherwise returns the
 * element's getAsString text, so a JSON number 5 becomes "5".
 */
package br.com.solsaza.ecommerce.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class StringDeserializer
  implements JsonDeserializer<String>
{
  public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
  {
    return json == null ? "" : json.equals("null") ? "" : json.getAsString();
  }
}
