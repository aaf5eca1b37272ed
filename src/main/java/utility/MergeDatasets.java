/*
 * Declares an empty class with no fields or methods.
 */
package utility;

public class MergeDatasets {
}
