/*
 * Gson deserializer that reads the element as a string and parses it to Short. Unparseable text
 * becomes 0 instead of an error: "40000" exceeds 32767, so it gives 0.
 */
package br.com.solsaza.ecommerce.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class ShortDeserializer
  implements JsonDeserializer<Short>
{
  public Short deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
  {
    // Only NumberFormatException is caught; any exception thrown by getAsString still propagates.
    try
    {
      return Short.valueOf(Short.parseShort(json.getAsString()));
    } catch (NumberFormatException e) {
    }
    return Short.valueOf((short)0);
  }
}
