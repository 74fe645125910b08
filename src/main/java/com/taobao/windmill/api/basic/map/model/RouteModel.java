/*
 * Serializable bean for one route: start and end points, colour text and line width, filled from
 * JSON by MapParamParser.parseRoute.
 */
package com.taobao.windmill.api.basic.map.model;

import java.io.Serializable;

public class RouteModel implements Serializable{

  private GeoPoint routeStart;
  private GeoPoint routeEnd;
  /**
   * Kept as the raw colour text; nothing in this class converts it to a colour value.
   */
  private String routeColor;
  /**
   * A primitive, so it stays 0 when the JSON has no width.
   */
  private double routeWidth;


  public GeoPoint getRouteStart() {
    return routeStart;
  }

  public void setRouteStart(GeoPoint routeStart) {
    this.routeStart = routeStart;
  }

  public GeoPoint getRouteEnd() {
    return routeEnd;
  }

  public void setRouteEnd(GeoPoint routeEnd) {
    this.routeEnd = routeEnd;
  }

  public String getRouteColor() {
    return routeColor;
  }

  public void setRouteColor(String routeColor) {
    this.routeColor = routeColor;
  }

  public double getRouteWidth() {
    return routeWidth;
  }

  public void setRouteWidth(double routeWidth) {
    this.routeWidth = routeWidth;
  }
}
