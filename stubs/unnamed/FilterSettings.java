// Stand-in for a library's settings object carried by FilterException.
package unnamed;

public class FilterSettings {
}
