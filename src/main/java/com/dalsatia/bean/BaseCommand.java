/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.dalsatia.bean;

public class BaseCommand{
}
