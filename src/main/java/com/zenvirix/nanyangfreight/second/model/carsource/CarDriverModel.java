/*
 * Empty class with no fields, methods or behavior.
 */
package com.zenvirix.nanyangfreight.second.model.carsource;

public class CarDriverModel {

}
