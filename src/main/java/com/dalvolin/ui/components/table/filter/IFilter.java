package com.dalvolin.ui.components.table.filter;

import com.dalvolin.ui.components.table.filter.editor.IFilterEditor;

/**
 * Filtre işleminin en üst seviyedeki atamasını yapan <strong>functional</strong> interface.
 *
 * @param <T> <code>TableModel</code> de T tipinde bir dönüşüm yapılarak bu tip verilir. <strong>IMPORTANT</strong> olarak filter için
 *        <strong>Object</strong> değil <strong>T</strong> değerini kullanın
 */
@FunctionalInterface
public interface IFilter<T> {

	/**
	 * filter durumu
	 * 
	 * @param value filtrelenecek değer
	 * 
	 * @return {@code true} if and only if <code>this</code> value match with the <code>filter</code>
	 */
	boolean test(T value);

	/**
	 * filtrenin değerini döndüren varsayılan metot
	 * 
	 * @return yarat metot da filtre değeri verilmediyse <tt>null</tt>, aksi halde filtre değeri döner
	 */
	default T getValue() {
		// Filters built without a value report null here, so callers must not assume a value is
		// present.
		return null;
	}

	/**
	 * filtreyi oluşturan editör sınıfını döndüren varsayılan metot
	 *
	 * @return yarat metot da editör sınıfı verilmediyse <tt>null</tt>, aksi halde editör sınıfı döner
	 */
	default Class<? extends IFilterEditor> getSelectedFilterEditor() {
		return null;
	}

	/**
	 * filtre oluştur metodu
	 * 
	 * @param <T> <code>TableModel</code> da dönüşüm yapılarak verilmesi gereken tip
	 * 
	 * @param filter {@link IFilter} filtreleme işlemini gerçekleştiren {@code Predicate<T>}
	 * @return hazırlanmış {@link IFilter} örneğini döndürür
	 */
	static <T> IFilter<T> createFilter(IFilter<T> filter) {
		// Delegates with a null value and a null editor class.
		return createFilter(filter, null, null);
	}

	/**
	 * filtre oluştur metodu
	 * 
	 * @param <T> <code>TableModel</code> da dönüşüm yapılarak verilmesi gereken tip
	 * 
	 * @param filter {@link IFilter} filtreleme işlemini gerçekleştiren {@code Predicate<T>}
	 * 
	 * @param type filtrelemede kullanılan {@link IFilterEditor} sınıfı
	 * 
	 * @return hazırlanmış {@link IFilter} örneğini döndürür
	 */
	static <T> IFilter<T> createFilter(IFilter<T> filter, Class<? extends IFilterEditor> type) {
		return createFilter(filter, null, type);
	}

	/**
	 * filtre oluştur metodu
	 * 
	 * @param <T> <code>TableModel</code> da dönüşüm yapılarak verilmesi gereken tip
	 * 
	 * @param filter {@link IFilter} filtreleme işlemini gerçekleştiren {@code Predicate<T>}
	 * 
	 * @param value filtrelemede kullanılacak olan değer
	 * 
	 * @param type filtrelemede kullanılan {@link IFilterEditor} sınıfı
	 * 
	 * @return hazırlanmış {@link IFilter} örneğini döndürür
	 */
	static <T> IFilter<T> createFilter(IFilter<T> filter, T value, Class<? extends IFilterEditor> type) {
		// The wrapper keeps the given predicate, value and editor class together so a filter can
		// later be traced back to the editor that built it.
		return new IFilter<T>() {

			@Override
			public boolean test(T t) {
				// A null filter argument is accepted by the factory but throws here on the first
				// test.
				return filter.test(t);
			}

			@Override
			public T getValue() {
				return value;
			}

			@Override
			public Class<? extends IFilterEditor> getSelectedFilterEditor() {
				return type;
			}

		};
	}
}
