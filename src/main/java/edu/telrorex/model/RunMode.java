/*
 * Three choices for which questions a run draws from.
 */
package edu.telrorex.model;

/**
 * Which questions a run takes: the whole take set, one variant or one section.
 */
public enum RunMode {
	ByTakeSet,
	ByVariant,
	BySection
}
