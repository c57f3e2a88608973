/*
 * Gson deserializer that reads the element as a string and parses it to Integer. Text that is not
 * a valid int becomes 0 instead of an error: "12a" gives 0, and so does "3000000000", which
 * exceeds Integer.MAX_VALUE.
 */
package br.com.solsaza.ecommerce.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class IntegerDeserializer
  implements JsonDeserializer<Integer>
{
  public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
  {
    // Only NumberFormatException is caught; any exception thrown by getAsString still propagates.
    try
    {
      return Integer.valueOf(Integer.parseInt(json.getAsString()));
    } catch (NumberFormatException e) {
    }
    return Integer.valueOf(0);
  }
}
