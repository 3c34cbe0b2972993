/*
 * Empty class with no fields or methods; it carries no state or behaviour.
 */
package com.talvetor.guahao.doctor;

class PlaceholderHolder {
}
