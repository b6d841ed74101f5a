// Stand-in for the B4A DateUtils module: only the type of the modules' (unused) dateutils field.
package b4a.example;

public class dateutils {
}
