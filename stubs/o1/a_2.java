// Stands in for Kotlin's Function0: a task giving a value.
package o1;

public interface a_2 {
    Object a();
}
