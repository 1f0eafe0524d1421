/*
 * Contract for loading the main screen's data for a given MainCategory, delivered as a single
 * result.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Single;

import ru.ixravel.android.screens.main.model.MainCategory;
import ru.ixravel.android.screens.main.model.MainScreenData;

public interface GetMainScreenDataUseCase {

    Single<MainScreenData> execute(MainCategory category);
}
