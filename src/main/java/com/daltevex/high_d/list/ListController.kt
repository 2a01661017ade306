/*
 * Declares a list controller class with no members.
 */
package com.daltevex.high_d.list

class ListController
