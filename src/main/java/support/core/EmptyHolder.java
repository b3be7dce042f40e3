/*
 * Package-private class that declares no fields, methods or constructors.
 */
package support.core;

class EmptyHolder {
}
