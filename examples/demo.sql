-- The example database of the server stand-in host.FormServer (H2, MSSQLServer mode), loaded at its start.

-- customers: a D command fills Phone and Colour from a Name
CREATE TABLE Customers (Name NVARCHAR(50) PRIMARY KEY, Phone NVARCHAR(20), Colour NVARCHAR(20));
INSERT INTO Customers VALUES
 (N'Ada Lovelace', N'(020) 555-0101', N'Blue'),
 (N'Alan Turing', N'(020) 555-0102', N'Green'),
 (N'Grace Hopper', N'(212) 555-0103', N'Red'),
 (N'Edsger Dijkstra', N'(030) 555-0104', N'Blue'),
 (N'Barbara Liskov', N'(617) 555-0105', N'Green'),
 (N'Donald Knuth', N'(650) 555-0106', N'Red');

-- cities: a pick list
CREATE TABLE Cities (City NVARCHAR(50) PRIMARY KEY);
INSERT INTO Cities VALUES
 (N'Amsterdam'), (N'Athens'), (N'Barcelona'), (N'Berlin'), (N'Bern'), (N'Bratislava'), (N'Brussels'),
 (N'Bucharest'), (N'Budapest'), (N'Copenhagen'), (N'Dublin'), (N'Edinburgh'), (N'Helsinki'), (N'Kyiv'),
 (N'Lisbon'), (N'Ljubljana'), (N'London'), (N'Luxembourg'), (N'Madrid'), (N'Milan'), (N'Munich'),
 (N'Oslo'), (N'Paris'), (N'Prague'), (N'Reykjavik'), (N'Riga'), (N'Rome'), (N'Sofia'), (N'Stockholm'),
 (N'Tallinn'), (N'Vienna'), (N'Vilnius'), (N'Warsaw'), (N'Zagreb'), (N'Zurich');

-- items: a transactional list view; the applet adds ItemIndex (the folder id) and ItemType
CREATE TABLE TItems (Item NVARCHAR(50), Qty INT, ItemIndex INT, ItemType NVARCHAR(10));
INSERT INTO TItems VALUES (N'Bolt', 12, 1, N'F'), (N'Nut', 30, 1, N'F'), (N'Washer', 5, 2, N'F');
