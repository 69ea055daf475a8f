/*
 * Makes random course data for building mock courses. Each function draws from a fixed set of
 * values or from a fixed numeric range with a new java.util.Random. The results are independent
 * and hold no state. Some ranges are linked: a vacancy count must be drawn below a capacity, and
 * randomCourseCapacity keeps that bound positive.
 */
package com.mibemex.mobile.presentation.screen.course

import android.graphics.Color

import java.util.Random

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

/**
 * Picks one of nine course names. The same literal is written twice, once to pick from and once
 * for its size. nextInt(size) gives an index from 0 to size minus 1, and setOf keeps insertion
 * order for elementAt. Both literals must stay identical, or the index can fall outside the set or
 * skip entries.
 */
fun randomCourseName(): String {
    return setOf(
        "Trening obwodowy",
        "Płaski brzuch i jędrne pośladki",
        "Rzeźba brzucha",
        "Basic Step Choreo",
        "Yoga fit",
        "Tabata",
        "Tabata & Brzuch",
        "Pilates",
        "Cellulit Killer + Brzuch"
    ).elementAt(
        Random().nextInt(
            setOf(
                "Trening obwodowy",
                "Płaski brzuch i jędrne pośladki",
                "Rzeźba brzucha",
                "Basic Step Choreo",
                "Yoga fit",
                "Tabata",
                "Tabata & Brzuch",
                "Pilates",
                "Cellulit Killer + Brzuch"
            ).size
        )
    )
}

/**
 * Picks one of six description texts, using the same pick-by-size pattern as randomCourseName. The
 * two literals must match exactly.
 */
fun randomCourseDescription(): String {
    return setOf(
        "Czy szukałeś/-aś idealnego treningu łączącego spalanie tkanki tłuszczowej i wzmacniającego nasze ciało? Te godzinne zajęcia właśnie na to pozwolą. Podział na mniejsze jednostki czasowe, zaangażowanie głównych mięśni ciała przy wykorzystaniu elementów treningu funkcjonalnego, siłowego oraz wydolnościowego.",
        "Trening ma na celu ujędrnianie i kształtowanie brzucha, ud i bioder oraz rozwijanie wytrzymałości mięśniowej.",
        "Efektem regularnych ćwiczeń jest płaski brzuch, smukłe uda oraz jędrne pośladki. Jeśli kształtowani tych partii ciała to Twój cel – zapraszamy!",
        "Trening wzmacniająco-kształtujący głównie dolne partie ciała. Regularne ćwiczenia zapewniają szczupłą sylwetkę: płaski brzuch, jędrne pośladki i smukłe uda. Ponadto wzmacniają mięśnie całego ciała, dzięki czemu skóra stanie się bardziej sprężysta i elastyczna. Świetna metoda rozprawienia się z cellulitem!",
        "Ćwiczenia sportowe łączące ciosy bokserskie pięścią z kopnięciami. Sport rozwijający w sposób holistyczny zdolności motoryczne takie jak: siła, szybkość, wytrzymałość, gibkość, poczucie rytmu oraz cechy psychiczne jak: panowanie nad stresem, zwiększenie pewności siebie i poczucia własnej wartości. Treningi przeznaczone dla każdego, kto pragnie się zmęczyć. Ciekawa alternatywa dla treningu cardio.",
        "Zajęcia grupowe ze sztangą i ciężarkami, skutecznie modelujące sylwetkę. Ciało staje się jędrne, mięśnie bardziej zarysowane i wyraziste, przy czym nie zmieniają one objętości na większe. Zajęcia dla wszystkich pragnących skutecznie wyrzeźbić ciało. Świetna alternatywa dla treningu na siłowni!"
    ).elementAt(
        Random().nextInt(
            setOf(
                "Czy szukałeś/-aś idealnego treningu łączącego spalanie tkanki tłuszczowej i wzmacniającego nasze ciało? Te godzinne zajęcia właśnie na to pozwolą. Podział na mniejsze jednostki czasowe, zaangażowanie głównych mięśni ciała przy wykorzystaniu elementów treningu funkcjonalnego, siłowego oraz wydolnościowego.",
                "Trening ma na celu ujędrnianie i kształtowanie brzucha, ud i bioder oraz rozwijanie wytrzymałości mięśniowej.",
                "Efektem regularnych ćwiczeń jest płaski brzuch, smukłe uda oraz jędrne pośladki. Jeśli kształtowani tych partii ciała to Twój cel – zapraszamy!",
                "Trening wzmacniająco-kształtujący głównie dolne partie ciała. Regularne ćwiczenia zapewniają szczupłą sylwetkę: płaski brzuch, jędrne pośladki i smukłe uda. Ponadto wzmacniają mięśnie całego ciała, dzięki czemu skóra stanie się bardziej sprężysta i elastyczna. Świetna metoda rozprawienia się z cellulitem!",
                "Ćwiczenia sportowe łączące ciosy bokserskie pięścią z kopnięciami. Sport rozwijający w sposób holistyczny zdolności motoryczne takie jak: siła, szybkość, wytrzymałość, gibkość, poczucie rytmu oraz cechy psychiczne jak: panowanie nad stresem, zwiększenie pewności siebie i poczucia własnej wartości. Treningi przeznaczone dla każdego, kto pragnie się zmęczyć. Ciekawa alternatywa dla treningu cardio.",
                "Zajęcia grupowe ze sztangą i ciężarkami, skutecznie modelujące sylwetkę. Ciało staje się jędrne, mięśnie bardziej zarysowane i wyraziste, przy czym nie zmieniają one objętości na większe. Zajęcia dla wszystkich pragnących skutecznie wyrzeźbić ciało. Świetna alternatywa dla treningu na siłowni!"
            ).size
        )
    )
}

/**
 * Gives an id from 1 to 200 inclusive; the 1L turns the Int sum into a Long.
 */
fun randomCourseId(): Long = Random().nextInt(200) + 1L

/**
 * Gives a duration from 10 to 239 minutes: nextInt(230) yields 0..229, plus 10.
 */
fun randomCourseDuration(): Duration =
    Duration.ofMinutes((Random().nextInt(230) + 10).toLong())

/**
 * The bound 5 is written out rather than taken from the set, so it must match the number of
 * colors. A sixth color would never be picked unless the bound is raised too.
 */
fun randomColorInt(): Int = setOf(
    Color.RED,
    Color.GREEN,
    Color.YELLOW,
    Color.BLUE,
    Color.MAGENTA
).elementAt(Random().nextInt(5))

/**
 * Picks one of six category names. The set's size is computed from a second, identical literal.
 */
fun randomCourseCategoryName(): String {
    return setOf(
        "Cardio",
        "Plecy",
        "Fit",
        "Cośtam",
        "Crossfit",
        "Zwinność"
    ).elementAt(
        Random().nextInt(
            setOf(
                "Cardio",
                "Plecy",
                "Fit",
                "Cośtam",
                "Crossfit",
                "Zwinność"
            ).size
        )
    )
}

/**
 * Picks one of six person names. The size comes from the inline duplicate set, which must list the
 * same names.
 */
fun randomInstructorName(): String {
    return setOf(
        "Zofia Przykładowa",
        "Krzysztof Jarzyna",
        "Jan Marian",
        "Lech Jarosław",
        "Anna Hanna",
        "Leszek Peszek"
    ).elementAt(Random().nextInt(setOf("Zofia Przykładowa", "Krzysztof Jarzyna", "Jan Marian", "Lech Jarosław", "Anna Hanna", "Leszek Peszek").size))
}

/**
 * Picks one of six zone names, using the same two-literal pattern as above.
 */
fun randomZoneName(): String {
    return setOf(
        "Studio Fitness #1",
        "Siłownia #1",
        "Siłownia #2",
        "Studio Fitness #2",
        "Sala #1",
        "Sala #2"
    ).elementAt(Random().nextInt(
        setOf(
            "Studio Fitness #1",
            "Siłownia #1",
            "Siłownia #2",
            "Studio Fitness #2",
            "Sala #1",
            "Sala #2"
        ).size))
}

/**
 * Gives a start time 0 to 39 whole hours after the device's current time. It reads the system
 * clock directly rather than the injected time provider.
 */
fun randomStartDateTime(): LocalDateTime = LocalDateTime.now().plusHours(Random().nextInt(40).toLong())

/**
 * Gives a capacity from 5 to 154, so it is always a positive bound for randomVacancyCount.
 */
fun randomCourseCapacity(): Int = Random().nextInt(150) + 5

/**
 * Gives 0 to capacity minus 1 free places. For capacity 10 the result is 0..9. nextInt throws
 * IllegalArgumentException when capacity is zero or negative.
 */
fun randomVacancyCount(capacity: Int): Int = Random().nextInt(capacity)

/**
 * Draws once inside run, so both calls use the same Random instance.
 */
fun randomCoursePrice(): Int = Random().run {
    // About half the prices are 0. The others range from 10 to 2009, for example nextInt returning
    // 90 gives 100.
    if (nextBoolean())
        nextInt(2000) + 10
    else
        0
}

/**
 * Picks one of two avatar addresses. The second, identical literal supplies the bound.
 */
fun randomAvatarUrl(): String {
    return setOf(
        "https://images.vexels.com/media/users/3/145908/preview2/52eabf633ca6414e60a7677b0b917d92-male-avatar-maker.jpg",
        "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQtG08A1ldEO-Un90tewZZdVyGBA2Ci9O-w-FZDNMCX2mCorEBs"
    ).elementAt(Random().nextInt(
        setOf(
          "https://images.vexels.com/media/users/3/145908/preview2/52eabf633ca6414e60a7677b0b917d92-male-avatar-maker.jpg",
          "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQtG08A1ldEO-Un90tewZZdVyGBA2Ci9O-w-FZDNMCX2mCorEBs"
        ).size))
}

/**
 * Picks one of five main image addresses, using the same two-literal pattern.
 */
fun randomMainImageUrl(): String {
    return setOf(
        "https://img.grouponcdn.com/iam/4RjJLijNexPmWLVorEYJJdQLSKi7/4R-2048x1229/v1/c700x420.jpg",
        "http://www.familyfit.pl/images/oferta/Fit_1.jpg",
        "http://bi.gazeta.pl/im/d1/a9/15/z22714321V,Bungee-fitness---trening-i-zabawa-w-jednym.jpg",
        "http://med-fit.pl/wp-content/uploads/2018/06/2.jpg",
        "http://everest-fitness.pl/wp-content/uploads/2019/01/slide-1-1270x770.jpg"
    ).elementAt(Random().nextInt(
        setOf(
            "https://img.grouponcdn.com/iam/4RjJLijNexPmWLVorEYJJdQLSKi7/4R-2048x1229/v1/c700x420.jpg",
            "http://www.familyfit.pl/images/oferta/Fit_1.jpg",
            "http://bi.gazeta.pl/im/d1/a9/15/z22714321V,Bungee-fitness---trening-i-zabawa-w-jednym.jpg",
            "http://med-fit.pl/wp-content/uploads/2018/06/2.jpg",
            "http://everest-fitness.pl/wp-content/uploads/2019/01/slide-1-1270x770.jpg"
        ).size))
}

/**
 * Picks one of five category image addresses. Both literals must stay in step.
 */
fun randomCategoryImageUrl(): String {
    return setOf(
        "https://pictogram-free.com/material/164-pictogram-free.jpg",
        "https://cdn3.iconfinder.com/data/icons/pictogram-1/48/38-512.png",
        "https://www.pinclipart.com/picdir/middle/64-645073_sit-ups-free-material-pictogram-exercise-clip-art.png",
        "https://listimg.pinclipart.com/picdir/s/9-92855_ropes-jumping-exercise-clip-art-exercise-pictogram-png.png",
        "https://cdn3.iconfinder.com/data/icons/pictogram-1/48/8-512.png"
    ).elementAt(Random().nextInt(
        setOf(
            "https://pictogram-free.com/material/164-pictogram-free.jpg",
            "https://cdn3.iconfinder.com/data/icons/pictogram-1/48/38-512.png",
            "https://www.pinclipart.com/picdir/middle/64-645073_sit-ups-free-material-pictogram-exercise-clip-art.png",
            "https://listimg.pinclipart.com/picdir/s/9-92855_ropes-jumping-exercise-clip-art-exercise-pictogram-png.png",
            "https://cdn3.iconfinder.com/data/icons/pictogram-1/48/8-512.png"
        ).size))
}

/**
 * Returns the same fixed id on every call, unlike the other functions here.
 */
fun randomClubId(): Long = 100010
